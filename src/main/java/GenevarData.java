/**
 * Bundles values a, b, p and r2 with x and y data arrays, their labels, a header and a population
 * name; the arrays are stored by reference.
 */
public class GenevarData
{

	double[] xx;
	double[] yy;
	double a;
	double b;
	double r2;
	double p;
	String lx;
	String ly;
	String header;
	String population;

	public GenevarData(double a, double b, double p, double r2, double[] xx, double[] yy, String lx, String ly,
			String header, String population)
	{
		this.a = a;
		this.b = b;
		this.p = p;
		this.r2 = r2;
		this.xx = xx;
		this.yy = yy;
		this.lx = lx;
		this.ly = ly;
		this.header = header;
		this.population = population;
	}

}
