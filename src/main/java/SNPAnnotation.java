/**
 * Groups a span with its start and end, a GenevarData, and the two-dimensional array chromLD.
 */
public class SNPAnnotation {
	int snpAnnotationSpan = 0;
	int snpAnnotationStart = 0;
	int snpAnnotationEnd = 0;
	GenevarData snpAnnGenevarDat;
	double[][] chromLD;
}
