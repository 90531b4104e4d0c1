/*
 * Annotates a list of SNP identifiers against the public Ensembl MySQL server and writes one CSV
 * row per SNP. main parses the arguments, reads the input file into trimmed non-blank lines,
 * truncates the output file and optionally writes a header, then opens one connection. For each
 * SNP it looks up the allele, consequence, position and chromosome. If the position is a positive
 * number, it picks the nearest gene from transcripts within the gene span and the nearest exon
 * from exons within the exon span. Each finished record is appended to the output before the next
 * SNP is queried.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Properties;

/**
 * 
 * Takes in a list of SNP names in a file, searches for their genomic position, and finds a list of their closest genes.
 */
public class Main {
	final static String NA = "N/A";

	/**
	 * The arguments are, in order: input file, gene span, optional exon span (default 3000),
	 * optional output name (default snp-gene-mapping.csv) and optional header flag (default true).
	 * A missing first argument, or a gene span that is not an integer, prints a message and exits
	 * with status 1.
	 */
	public static void main(String args[]) throws SQLException,
			ClassNotFoundException, IOException {
		File inputFile = null;
		int geneSpan = 0;
		try {
			inputFile = new File(args[0]);
			geneSpan = Integer.parseInt(args[1]);
		} catch (Exception e) {
			System.out
					.println("Parameters incorrect. Please reference examples and documentation and try again.");
			System.exit(1);
		}

		String outputFileName = null;
		boolean header = true;
		int exonSpan = 0;
		try {
			outputFileName = args[3];
		} catch (Exception e) {
			outputFileName = "snp-gene-mapping.csv";
		}
		// Only a missing fifth argument falls back to true. Any value that is present but is not
		// "true" (case ignored) parses as false without throwing.
		try {
			header = Boolean.parseBoolean(args[4]);
		} catch (Exception e) {
			header = true;
		}

		try {
			exonSpan = Integer.parseInt(args[2]);
		} catch (Exception e) {
			exonSpan = 3000;
		}

		println("Reading data from: " + inputFile.getName());
		ArrayList<String> SNPs = readDataArrayList(inputFile);
		println(SNPs.size() + " SNPs to be annotated.\n");

		// Opening without append truncates any existing file, so the file is emptied even when no
		// header is written.
		FileWriter output = new FileWriter(outputFileName);
		if (header)
			output
					.write("SNP-ID,Place-Holder,Place-Holder,Place-Holder,Chromosome,Place-Holder,Place-Holder,Place-Holder,Closest-Gene,Distance-To-Gene,Distance-To-Exon\n");
		output.close();

		// SQL query preparations
		System.getProperties().put("proxySet", "false");
		Connection conn = setMySQLConnection();
		Statement stmt = conn.createStatement();
		ResultSet rs = null;

		// Every query qualifies its tables with these database prefixes, so the connection needs
		// no default schema.
		String coreDB = "homo_sapiens_core_46_36h";
		String varDB = "homo_sapiens_variation_46_36h";

		ArrayList<AnnotatedRankedSNP> topHits = new ArrayList<AnnotatedRankedSNP>();

		int numberToBeAnnotated = SNPs.size();

		for (int i = 0; i < numberToBeAnnotated; i++) { // for all IDs
			// The file is reopened in append mode for each SNP and closed after its row is
			// written, so rows already written stay in the file if a later query throws.
			output = new FileWriter(outputFileName, true);

			String SNP = SNPs.get(i);

			AnnotatedRankedSNP thisSNP = new AnnotatedRankedSNP(SNP);
			println("Annotating " + SNP + ": " + (i + 1) + " out of "
					+ numberToBeAnnotated + ".");
			// query ensemble server
			String ance = null;
			String loc = null;
			String conse = null;
			String chr = null;

			String query = "select t1.ancestral_allele, t2.seq_region_start, t2.consequence_type, t2.variation_feature_id, t3.name from "
					+ varDB
					+ ".variation as t1, "
					+ varDB
					+ ".variation_feature as t2, "
					+ coreDB
					+ ".seq_region as t3 "
					+ "where t1.name=? "
					+ "&& t1.variation_id=t2.variation_id "
					+ "&& t3.seq_region_id=t2.seq_region_id";
			PreparedStatement snpStmt = conn.prepareStatement(query);
			snpStmt.setString(1, SNP);
			rs = snpStmt.executeQuery();
			// Only the first returned row is used. If there is no row, all four values stay null
			// and the record keeps its defaults.
			if (rs.next()) {
				ance = rs.getString(1);
				loc = rs.getString(2);
				conse = rs.getString(3);
				chr = rs.getString(5);
			}
			snpStmt.close();
			if (i == 0)
				System.out
						.println("Finished query for first SNP ... Connection established!");
			if (ance != null && !ance.equals(""))
				thisSNP.ancestralAllele = ance;
			// The position is stored only when it parses as a number above zero. The same test
			// gates the gene and exon searches, so a null or non-positive location leaves the gene
			// and both distances at their defaults.
			if (loc != null && !loc.equals("") && Main.isPosDouble(loc))
				thisSNP.position = Double.parseDouble(loc);
			if (conse != null && !conse.equals(""))
				thisSNP.conseType = conse;
			if (chr != null && !chr.equals(""))
				thisSNP.chromosome = chr;

			if (Main.isPosDouble(loc)) {
				ArrayList<TranscriptHit> hit = new ArrayList<TranscriptHit>();

				// here's where we query the Ensembl MySQL server
				System.out.println("	Finding closest genes...");

				// Selects labels of transcripts on the SNP's chromosome whose start or end lies
				// within geneSpan of the location, or which contain the location, reached through
				// object_xref rows of type Gene. With loc 5000 and geneSpan 1000, a transcript
				// from 5800 to 9000 qualifies and one from 6100 to 9000 does not.
				query = "select t3.display_label, t1.seq_region_start, t1.seq_region_end from "
						+ coreDB
						+ ".transcript as t1, "
						+ coreDB
						+ ".object_xref as t2, "
						+ coreDB
						+ ".xref as t3, "
						+ coreDB
						+ ".seq_region as t4 "
						+ "where (ABS(t1.seq_region_start-"
						+ loc
						+ ")<="
						+ geneSpan
						+ " || "
						+ "ABS(t1.seq_region_end-"
						+ loc
						+ ")<="
						+ geneSpan
						+ " || "
						+ loc
						+ " between t1.seq_region_start and t1.seq_region_end) "
						+ "&& t4.seq_region_id=t1.seq_region_id && t4.name='"
						+ chr + "' "
						+ "&& t2.ensembl_id=t1.gene_id && t2.ensembl_object_type='Gene' "
						+ "&& t3.xref_id=t2.xref_id";

				rs = stmt.executeQuery(query);

				String gene = "N/A";
				String start = "N/A";
				String end = "N/A";
				while (rs.next()) {
					gene = rs.getString(1);
					start = rs.getString(2);
					end = rs.getString(3);

					// Drops rows whose label is null or whose start or end is not a positive
					// number.
					if (gene != null && Main.isPosDouble(start)
							&& Main.isPosDouble(end)) {
						TranscriptHit thisHit = new TranscriptHit();
						thisHit.geneName = gene;
						thisHit.snpLoc = Double.parseDouble(loc);
						thisHit.seq_start = Double.parseDouble(start);
						thisHit.seq_end = Double.parseDouble(end);

						thisHit.generateDistanceToGene();

						hit.add(thisHit);
					}
				}

				// Reaches labels through the gene's display xref instead. These hits join the same
				// list, so one gene may appear twice, and the sort still picks the nearest.
				query = "select t3.display_label, t1.seq_region_start, t1.seq_region_end from "
						+ coreDB
						+ ".transcript as t1, "
						+ coreDB
						+ ".gene as t2, "
						+ coreDB
						+ ".xref as t3, "
						+ coreDB
						+ ".seq_region as t4 "
						+ "where (ABS(t1.seq_region_start-"
						+ loc
						+ ")<="
						+ geneSpan
						+ " || "
						+ "ABS(t1.seq_region_end-"
						+ loc
						+ ")<="
						+ geneSpan
						+ " || "
						+ loc
						+ " between t1.seq_region_start and t1.seq_region_end) "
						+ "&& t4.seq_region_id=t1.seq_region_id && t4.name='"
						+ chr
						+ "' "
						+ "&& t2.gene_id=t1.gene_id && t3.xref_id=t2.display_xref_id";

				rs = stmt.executeQuery(query);

				gene = "N/A";
				start = "N/A";
				end = "N/A";
				while (rs.next()) {
					gene = rs.getString(1);
					start = rs.getString(2);
					end = rs.getString(3);

					if (gene != null && Main.isPosDouble(start)
							&& Main.isPosDouble(end)) {
						TranscriptHit thisHit = new TranscriptHit();
						thisHit.geneName = gene;
						thisHit.snpLoc = Double.parseDouble(loc);
						thisHit.seq_start = Double.parseDouble(start);
						thisHit.seq_end = Double.parseDouble(end);

						thisHit.generateDistanceToGene();
						hit.add(thisHit);
					}
				}

				// Sorting by absolute distance puts the closest transcript first. Collections.sort
				// is stable, so ties keep their query order.
				if (hit.size() > 1)
					Collections.sort(hit);
				if (hit.size() > 0 && hit.get(0) != null) {
					thisSNP.gene = hit.get(0).geneName;
					// The signed distance is truncated to int, so a SNP before the transcript
					// start is stored as a negative value such as -200.
					thisSNP.distGene = (int) hit.get(0).distanceToGene;
				}
				if (thisSNP.gene.equals("N/A"))
					System.out
							.println("	Cannot find gene for SNP " + SNP
									+ " within the specified span."
									+ "\n");
			}

			if (Main.isPosDouble(loc)) {
				System.out.println("	Finding exons near SNP...");

				// Unlike the transcript queries, this one returns an exon only when its start or
				// end is within exonSpan of the location. With exonSpan 3000, an exon from 1000 to
				// 10000 around loc 5000 is not returned.
				query = "select t1.seq_region_start, t1.seq_region_end from "
						+ coreDB
						+ ".exon as t1, "
						+ coreDB
						+ ".seq_region as t4 "
						+ "where (ABS(t1.seq_region_start-"
						+ loc
						+ ")<="
						+ exonSpan
						+ " || "
						+ "ABS(t1.seq_region_end-"
						+ loc
						+ ")<="
						+ exonSpan
						+ ") "
						+ "&& t4.seq_region_id=t1.seq_region_id && t4.name='"
						+ chr + "'";

				rs = stmt.executeQuery(query);

				ArrayList<ExonHit> hit = new ArrayList<ExonHit>();
				String start = "N/A";
				String end = "N/A";
				while (rs.next()) {
					start = rs.getString(1);
					end = rs.getString(2);

					// Each hit stores the signed distance to the nearer exon end, so an SNP inside
					// an exon still gets a nonzero value.
					if (Main.isPosDouble(start) && Main.isPosDouble(end)) {
						ExonHit thisHit = new ExonHit();
						thisHit.snpLoc = Double.parseDouble(loc);
						thisHit.seq_start = Double.parseDouble(start);
						thisHit.seq_end = Double.parseDouble(end);

						thisHit.generateDistanceToExon();
						hit.add(thisHit);
					}
				}
				if (hit.size() > 1)
					Collections.sort(hit);
				// With no exon hit, distExon keeps its marker value, which toString prints as N/A.
				if (hit.size() > 0 && hit.get(0) != null)
					thisSNP.distExon = (int) hit.get(0).distanceToExon;
			}

			thisSNP.annotated = true;
			topHits.add(thisSNP);

			System.out.println("	Writing result to: " + outputFileName);
			System.out.println("	" + thisSNP + "\n");
			output.write(thisSNP + "\n");
			output.close();
		}

		System.out.println("Done!");
	}

	/**
	 * Rewrites the whole file with the header and every record in list order. An IOException is
	 * printed and not rethrown.
	 */
	public static void writeFile(ArrayList<AnnotatedRankedSNP> list,
			String outputFileName) {
		try {
			System.out.println("Writing results to " + outputFileName);
			FileWriter output = new FileWriter(outputFileName);
			output
					.write("SNP-ID,Place-Holder,Place-Holder,Place-Holder,Chromosome,Place-Holder,Place-Holder,Place-Holder,Closest-Gene,Distance-To-Gene,Distance-To-Exon\n");
			for (AnnotatedRankedSNP snp : list)
				output.write(snp + "\n");
			output.close();
		} catch (IOException e) {
			System.out.println("Problem with writing file:");
			e.printStackTrace();
		}
	}

	/**
	 * Sets SQL connection to ensembl SQL database.
	 * 
	 * @throws ClassNotFoundException
	 * @throws SQLException
	 */
	public static Connection setMySQLConnection() throws ClassNotFoundException, SQLException {
		// Connects as the anonymous user. Any failure, including a missing driver class, prints
		// advice and exits with status 1, so a caller either receives a connection or the program
		// stops.
		System.out.println("Establishing mySQL connection to database...\n");
		Connection conn = null;
		try {
			String user = "anonymous";
			String password = "";

			Class.forName("com.mysql.jdbc.Driver");
			Properties connProperties = new Properties();
			// The ensembl.url system property, when given, points at another server.
			String url = System.getProperty("ensembl.url", "jdbc:mysql://ensembldb.ensembl.org/");
			connProperties.setProperty("user", user);
			connProperties.setProperty("password", password);
			conn = java.sql.DriverManager.getConnection(url, connProperties);
		} catch (Exception e) {
			System.out
					.println("Cannot connect to database. "
							+ "\n"
							+ "	Please check that you have a stable internet connection. "
							+ "\n"
							+ "	Also, please remove any firewall or restrictions." + "\n");
			System.out.println("Exiting program.");
			System.exit(1);
		}
		return conn;
	}

	/**
	 * Returns the trimmed non-blank lines in file order, keeping duplicates. If the file cannot be
	 * opened or read, it prints a message and returns the lines read so far, possibly none.
	 */
	public static ArrayList<String> readDataArrayList(File inputFile) {
		final ArrayList<String> SNPs = new ArrayList<String>();
		try {
			final BufferedReader br = new BufferedReader(new FileReader(
					inputFile));

			String str = "";
			while ((str = br.readLine()) != null) {
				str = str.trim();
				if (!str.equals("")) {
					SNPs.add(str);
				}
			}

			br.close();
		} catch (final IOException e) {
			System.out
					.println("Could not read file. Please refer to example .wr file and try again.");
		}
		return SNPs;
	}

	/**
	 * Checks if input parameter is a positive double.
	 */
	private static boolean isPosDouble(final String par) {
		// Returns false for null, because parseDouble throws and the Throwable catch absorbs it.
		// It also returns false for non-numeric text and for zero or negative values. "NaN" and
		// "Infinity" parse and are not <= 0, so they return true.
		boolean is = true;
		try {
			final double i = Double.parseDouble(par);

			if (i <= 0.0) {
				is = false;
			}
		} catch (final Throwable t) {
			is = false;
		}

		return is;
	}

	public static void println(final Object obj) {
		System.out.println(obj);
	}

	public static ArrayList<String> removeRepeatedElements(ArrayList<String> a) {
		// utility function to remove repeated elements in any ArrayList

		HashSet<String> hs = new HashSet<String>();
		// Deduplicates in place through a HashSet, so the original order is lost and the same list
		// object is returned.
		hs.addAll(a);
		a.clear();
		a.addAll(hs);
		return a;
	}
}
