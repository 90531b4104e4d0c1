/*
 * Tests cgs.Application and its two HTML parsers. One test runs Application in-process with a
 * proxy callback that logs every callback name and its arguments and keeps both endAligning
 * arguments. Another starts Application as a separate JVM in a temporary folder where only one
 * genome is configured, and checks its printed output and exit code. The last two feed
 * hand-written HTML to SNPParser and GenomicBodyParser and check what they extract.
 */
package cgs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.StringReader;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs against the web stand-in that stubs/start starts on 127.0.0.1:8089.
 */
public class ApplicationTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void alignsTheSNPWithEachGenomeThatHasAHit() throws Exception {
		final List<String> events = new ArrayList<String>();
		final String[] aligned = new String[2];
		// The proxy returns null for every call, which suits void callback methods. Calls without
		// arguments are logged by name alone.
		IApplicationCallBack callback = (IApplicationCallBack) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { IApplicationCallBack.class }, (proxy, method, args) -> {
					if (method.getName().equals("endAligning")) {
						aligned[0] = (String) args[0];
						aligned[1] = (String) args[1];
						events.add("endAligning");
					} else
						events.add(method.getName() + (args == null ? "" : Arrays.asList(args)));
					return null;
				});

		new Application().run(callback);

		// Each genome gets a begin and an end event carrying its hit flag, in the configured
		// order. Chicken reports false, which keeps it out of the alignment checked below.
		assertEquals(Arrays.asList("beginSNPSearch", "endSNPSearch", "beginGoldenPathSearch",
				"beginGenomeSearch[human]", "endGenomeSearch[human, true]",
				"beginGenomeSearch[chimp]", "endGenomeSearch[chimp, true]",
				"beginGenomeSearch[chicken]", "endGenomeSearch[chicken, false]",
				"endGoldenPathSearch", "beginAligning", "endAligning"), events);
		assertTrue(aligned[0], aligned[0].startsWith("http://127.0.0.1:8089/clustalw/"));
		String aln = aligned[1];
		assertTrue(aln, aln.startsWith("CLUSTAL"));
		assertTrue(aln, aln.contains("rs1001|pos=61|tL=121|a=\"A/G\" "));
		assertTrue(aln, aln.contains("human_chr7_+_"));
		assertTrue(aln, aln.contains("chimp_chr7_+_"));
		assertFalse(aln, aln.contains("chicken"));
	}

	@Test
	public void abortsWhenNoGenomeHasAHit() throws Exception {
		File dir = tmp.getRoot();
		// The child JVM runs with this folder as its working directory, so it sees the copied
		// dbSNP.properties and a Blat.properties that names chicken alone.
		Files.copy(Paths.get("dbSNP.properties"), dir.toPath().resolve("dbSNP.properties"));
		Files.write(dir.toPath().resolve("Blat.properties"), Arrays.asList("[chicken]", "org = chicken",
				"__TARGET_URL__ = http://127.0.0.1:8089/blat", "__INTERNAL__ = 0", "db = galGal3"));

		Process p = new ProcessBuilder("java", "-cp", System.getProperty("java.class.path"), "cgs.Application")
				.directory(dir).redirectErrorStream(true).start();
		// The \A delimiter makes the whole combined output one token.
		String out = new Scanner(p.getInputStream()).useDelimiter("\\A").next();

		// Aborting because no genome had a hit still exits with status 0.
		assertEquals(out, 0, p.waitFor());
		assertTrue(out, out.contains("chicken: no hit"));
		assertTrue(out, out.endsWith("Aborted: no genome had a BLAT hit.\n"));
	}

	@Test
	public void snpWindowIsCutAtTheEndsOfTheSequence() throws Exception {
		SNPParser parser = new SNPParser();
		parser.parse(new StringReader("<BODY>\n>gnl|dbSNP|rs7|pos=4|len=10|taxid=9606|mol=\"genomic\"|alleles=\"A/G\"\n"
				+ "<PRE>\nACGRTA\nCGTA\n</PRE>"));
		// The sequence ACGRTACGTA has the allele R at 1-based position 4. With 2 bases each side
		// the window is CGRTA, with R at 3 and length 5. Asking for 5 bases before gets only the 3
		// that exist, giving ACGRTAC with R at 4. Asking for 9 after gets only 6, giving
		// CGRTACGTA.
		assertEquals(">rs7|pos=3|tL=5|a=\"A/G\"\nCGRTA\n", parser.getResult(2, 2));
		assertEquals(">rs7|pos=4|tL=7|a=\"A/G\"\nACGRTAC\n", parser.getResult(5, 3));
		assertEquals(">rs7|pos=3|tL=9|a=\"A/G\"\nCGRTACGTA\n", parser.getResult(2, 9));
	}

	@Test
	public void genomicSequenceIsTheUpperCaseRunWithoutTagsOrLineNumbers() throws Exception {
		GenomicBodyParser parser = new GenomicBodyParser();
		parser.parse(new StringReader("<PRE>ttt</PRE><A NAME=genomic></A>\n<PRE><TT>acgTAC 10\n"
				+ "<FONT COLOR=\"#22CCEE\">GGa</FONT>TTAcc 20\n</TT></PRE>\n<TT>chr7</TT>"));
		// The ttt before the genomic anchor is ignored. The result starts at the first upper-case
		// base, TAC, and runs to the last upper-case base, TTA, keeping the lower-case a between
		// them. Tags and the line numbers 10 and 20 are dropped, as are the lower-case flanks acg
		// and cc.
		assertEquals("TACGGaTTA", parser.getSequence());
	}
}
