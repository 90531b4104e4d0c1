/**
 * Carries a chromosome byte, a genome set index and a p value, each defaulted to -9, and orders
 * instances by p ascending.
 */
public class RankedSNP implements Comparable{
	byte intChr;
	int genomeSetIndex;
	float p;
	
	public RankedSNP()
	{
		intChr = -9;
		genomeSetIndex = -9;
		p = -9;
	}

	public int compareTo(Object another) throws ClassCastException
	{
		int comp = 0;
		RankedSNP that = (RankedSNP)another;
		if( this.p < that.p )
			comp = -1;
		if( this.p > that.p )
			comp = 1;
		return comp;
	}

}
