/*
 * Holds one SNP's annotation record: its identity, chromosome, position, allele and consequence
 * fields, the nearest gene with its gene and exon distances, and slots for a selection score and
 * close genes. Both constructors set every field to fixed defaults ("N/A", -9, -999 or null),
 * which lookups later overwrite. toString renders the record as one CSV output row.
 */
import java.util.ArrayList;

public class AnnotatedRankedSNP
{
	String name;
	byte intChr;
	int genomeSetIndex;
	float p;

	boolean annotated;

	String conseType;
	String gene;
	int distGene;
	int distExon;

	SNPAnnotation annotation;
	boolean fullAnnotated;
	String chromosome;
	double position;
	String ancestralAllele;
	String validationStatus;
	String ensemblId;
	String alleleString;

	float selectionScore;
	String selectionScorePopulation;

	ArrayList<String> closeGenes;

	public AnnotatedRankedSNP()
	{
		name = "N/A";
		intChr = -9;
		genomeSetIndex = -9;
		p = -9;

		annotated = false;

		conseType = "N/A";
		gene = "N/A";
		distGene = -9;
		distExon = -1717171717;

		annotation = null;

		fullAnnotated = false;
		chromosome = "N/A";
		position = -9;
		ancestralAllele = "N/A";
		validationStatus = "N/A";
		ensemblId = "N/A";
		alleleString = "N/A";

		selectionScore = -999;
		selectionScorePopulation = "N/A";

		closeGenes = null;
	}

	/**
	 * Sets the same defaults as the no-argument constructor except for the name. Main builds each
	 * record this way from one input line.
	 */
	public AnnotatedRankedSNP(String name)
	{
		this.name = name;
		intChr = -9;
		genomeSetIndex = -9;
		p = -9;

		conseType = "N/A";
		gene = "N/A";
		distGene = -9;
		distExon = -1717171717;

		annotated = false;

		annotation = null;
		fullAnnotated = false;
		chromosome = "N/A";
		position = -9;
		ancestralAllele = "N/A";
		validationStatus = "N/A";
		ensemblId = "N/A";
		alleleString = "N/A";

		selectionScore = -999;
		selectionScorePopulation = "N/A";

		closeGenes = null;
	}

	/**
	 * Orders by p ascending. It returns 0 when neither value is smaller, which includes the case
	 * where either p is NaN.
	 */
	public int compareTo(Object another) throws ClassCastException
	{
		int comp = 0;
		RankedSNP that = (RankedSNP) another;
		if (this.p < that.p)
			comp = -1;
		if (this.p > that.p)
			comp = 1;
		return comp;
	}

	/**
	 * Emits eleven comma-separated columns that match the header Main writes: name, three empty
	 * fields, chromosome, three empty fields, gene, gene distance, then exon distance.
	 */
	public String toString()
	{
		// -1717171717 marks an SNP without a nearby exon
		if (this.distExon == -1717171717)
			return this.name + ",,,," + this.chromosome + ",,,," + this.gene + "," + this.distGene + "," + "N/A";
		else
			return this.name + ",,,," + this.chromosome + ",,,," + this.gene + "," + this.distGene + ","
					+ this.distExon;
	}
}
