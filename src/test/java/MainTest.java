/*
 * Tests Main end to end and the hit classes directly. The first test writes SNP ids to a temporary
 * file, runs Main.main with file paths and two numbers, and compares the CSV it writes line by
 * line. The second test builds TranscriptHit and ExonHit objects with fixed ends at 1000 and 2000,
 * derives their signed distances to a SNP position, and checks how Collections.sort orders them.
 */
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs against the Ensembl stand-in that stubs/start loads from stubs/ensembl.sql.
 */
public class MainTest {
	static final String HEADER = "SNP-ID,Place-Holder,Place-Holder,Place-Holder,Chromosome,Place-Holder,Place-Holder,Place-Holder,Closest-Gene,Distance-To-Gene,Distance-To-Exon";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void annotatesEachSNPWithChromosomeClosestGeneAndDistances() throws Exception {
		// A local MySQL URL is set only when no ensembl.url property was given, so a value passed
		// with -D on the command line is kept.
		if (System.getProperty("ensembl.url") == null)
			System.setProperty("ensembl.url", "jdbc:mysql://127.0.0.1/");
		File in = tmp.newFile("snps.wr");
		Files.write(in.toPath(), Arrays.asList("rs1001", "rs1002", "", "rs1003", "rs9999"));
		File out = new File(tmp.getRoot(), "out.csv");

		Main.main(new String[] { in.getPath(), "10000", "3000", out.getPath() });

		// The blank input line gives no row, so five input lines yield four rows. The unknown
		// rs9999 gets N/A for chromosome, gene and exon distance, and -9 as its distance to gene.
		assertEquals(Arrays.asList(HEADER,
				"rs1001,,,,7,,,,GENEA,0,500",
				"rs1002,,,,7,,,,GENEB,-2000,-2000",
				"rs1003,,,,X,,,,GENEC,2000,N/A",
				"rs9999,,,,N/A,,,,N/A,-9,N/A"), Files.readAllLines(out.toPath()));

		// a SNP inside a transcript whose ends both lie beyond the span still gets that gene
		Files.write(in.toPath(), Arrays.asList("rs1001", "rs1005"));
		// A fifth argument of false leaves out the header row, as the expected lines show.
		Main.main(new String[] { in.getPath(), "2000", "3000", out.getPath(), "false" });
		assertEquals(Arrays.asList("rs1001,,,,7,,,,GENEA,0,500", "rs1005,,,,7,,,,GENEB,0,2000"),
				Files.readAllLines(out.toPath()));

		// writeFile writes the same header as main
		Main.writeFile(new ArrayList<AnnotatedRankedSNP>(), out.getPath());
		assertEquals(Collections.singletonList(HEADER), Files.readAllLines(out.toPath()));
	}

	@Test
	public void distancesAreSignedAndHitsSortNearestFirst() {
		// The transcript spans 1000 to 2000. A SNP at 1500 lies inside and gives 0. At 900 it
		// gives 900 - 1000 = -100, and at 2300 it gives 2300 - 2000 = 300.
		TranscriptHit inside = transcript(1500), before = transcript(900), past = transcript(2300);
		assertEquals(0, inside.distanceToGene, 0);
		assertEquals(-100, before.distanceToGene, 0);
		assertEquals(300, past.distanceToGene, 0);
		List<TranscriptHit> genes = new ArrayList<TranscriptHit>(Arrays.asList(past, before, inside));
		// The sorted order is 0, -100, 300, so sorting follows the size of the distance and
		// ignores its sign.
		Collections.sort(genes);
		assertEquals(Arrays.asList(inside, before, past), genes);

		// A SNP at 1200 is nearer the exon start and gives 1000 - 1200 = -200. At 2050 it gives
		// 2050 - 2000 = 50. Sorting then puts 50 ahead of -200, again by size.
		ExonHit nearStart = exon(1200), afterEnd = exon(2050);
		assertEquals(-200, nearStart.distanceToExon, 0);
		assertEquals(50, afterEnd.distanceToExon, 0);
		List<ExonHit> exons = new ArrayList<ExonHit>(Arrays.asList(nearStart, afterEnd));
		Collections.sort(exons);
		assertEquals(Arrays.asList(afterEnd, nearStart), exons);
	}

	static TranscriptHit transcript(double snpLoc) {
		TranscriptHit hit = new TranscriptHit();
		hit.seq_start = 1000;
		hit.seq_end = 2000;
		hit.snpLoc = snpLoc;
		hit.generateDistanceToGene();
		return hit;
	}

	static ExonHit exon(double snpLoc) {
		ExonHit hit = new ExonHit();
		hit.seq_start = 1000;
		hit.seq_end = 2000;
		hit.snpLoc = snpLoc;
		hit.generateDistanceToExon();
		return hit;
	}
}
