/**
 * Pairs a gene name and transcript coordinates with an SNP position. generateDistanceToGene yields
 * 0 when the SNP lies between the two coordinates in either order. Otherwise it yields the
 * distance to the nearer coordinate, negated when seq_start is nearer: with a transcript from 1200
 * to 5000, an SNP at 1000 gives -200 and an SNP at 6000 gives 1000. compareTo ranks hits by
 * absolute distance, and toString returns the gene name.
 */
public class TranscriptHit implements Comparable
{
	String geneName;
	double seq_start;
	double seq_end;
	double snpLoc;
	
	double distanceToGene;
	
	public TranscriptHit()
	{
		
	}
	
	public void generateDistanceToGene()
	{
		// check if the SNP overlaps with the transcript
		if( (snpLoc <= seq_end && snpLoc >= seq_start) ||
				(snpLoc >= seq_end && snpLoc <= seq_start) )
		{
			this.distanceToGene = 0;
		}
		else
		{
		double thisdistance1 = Math.abs(this.snpLoc-this.seq_start);
		double thisdistance2 = Math.abs(this.snpLoc-this.seq_end);
		if( thisdistance1 < thisdistance2 )
			this.distanceToGene = thisdistance1 * -1;
		else
			this.distanceToGene = thisdistance2;
		}
	}
	
	public int compareTo(Object another) throws ClassCastException
	{
		int comp = 0;
		TranscriptHit that = (TranscriptHit)another;
		double thisdistance = Math.abs(this.distanceToGene);
		double thatdistance = Math.abs(that.distanceToGene);
		comp = (thisdistance < thatdistance) ? -1 : (thisdistance > thatdistance) ? 1 : 0;
		return comp;
	}
	
	public String toString()
	{
		return this.geneName;
	}
}
