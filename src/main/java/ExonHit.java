/**
 * Records one exon's start and end against an SNP position. generateDistanceToExon stores the
 * distance to the nearer end and makes it negative when the start is nearer, so an SNP at 150 with
 * an exon from 100 to 300 gives -50. compareTo orders by absolute distance, so an ascending sort
 * puts the closest exon first.
 */
public class ExonHit implements Comparable
{

	double seq_start;
	double seq_end;
	double snpLoc;

	double distanceToExon;

	public ExonHit()
	{

	}

	public void generateDistanceToExon()
	{
		double thisdistance1 = Math.abs(snpLoc - this.seq_start);
		double thisdistance2 = Math.abs(snpLoc - this.seq_end);
		if ( thisdistance1 < thisdistance2 )
			distanceToExon = thisdistance1 * -1;
		else
			distanceToExon = thisdistance2;
	}

	public int compareTo(Object another) throws ClassCastException
	{
		int comp = 0;
		ExonHit that = (ExonHit) another;
		double thisdistance = Math.abs(this.distanceToExon);
		double thatdistance = Math.abs(that.distanceToExon);
		comp = ( thisdistance < thatdistance ) ? -1 : ( thisdistance > thatdistance ) ? 1 : 0;
		return comp;
	}
}
