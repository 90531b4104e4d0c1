// Stand-in for the dbSNP, UCSC BLAT and ClustalW web services that cgs.Application calls.
// Run from the project's root: java stubs/WebStandIn.java <port>
// Each answer is computed from what is posted: SNP records come from stubs/dbsnp.txt, genomes from
// stubs/genomes/<db>.fa, and alignments from Debian's clustalw.

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Answers HTTP on the loopback address at the port given as the first argument, choosing each page
 * by the first path segment and the posted URL-encoded form. A blat post without hgsid gets a form
 * carrying a fresh hgsid, and the next post returns the hit line. A clustalw post runs clustalw to
 * completion, then refreshes to /clustalw/<id>, which links to the .aln file in the temporary jobs
 * folder. One counter numbers both hgsid values and jobs, and an exception while building a page
 * is answered with status 500.
 */
public class WebStandIn {
	static final AtomicInteger ids = new AtomicInteger();
	static Path jobs;

	public static void main(String[] args) throws Exception {
		jobs = Files.createTempDirectory("clustalw");
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/", WebStandIn::handle);
		server.start();
		System.out.println("Listening on 127.0.0.1:" + args[0]);
	}

	static void handle(HttpExchange ex) {
		try {
			String[] path = ex.getRequestURI().getPath().substring(1).split("/");
			Map<String, String> form = form(ex.getRequestBody());
			String host = "http://" + ex.getRequestHeaders().getFirst("Host");
			String page;
			if (path[0].equals("dbsnp"))
				page = dbSNP(form.get("snp"));
			else if (path[0].equals("blat") && !form.containsKey("hgsid"))
				page = "<HTML><BODY><FORM ACTION=\"blat\" METHOD=POST>\n<INPUT TYPE=HIDDEN NAME=\"hgsid\" VALUE=\""
						+ ids.incrementAndGet() + "\">\n</FORM></BODY></HTML>\n";
			else if (path[0].equals("blat"))
				page = blat(form.get("db"), form.get("userSeq"));
			else if (path[0].equals("details"))
				page = "<HTML><FRAMESET COLS=\"15%,85%\">\n<FRAME NAME=\"index\" SRC=\"index/" + region(path)
						+ "\">\n<FRAME NAME=\"body\" SRC=\"body/" + region(path) + "\">\n</FRAMESET></HTML>\n";
			else if (path[0].equals("index"))
				page = "<HTML><BODY><A HREF=\"/body/" + region(path) + "#genomic\" TARGET=\"body\">Genomic</A></BODY></HTML>\n";
			else if (path[0].equals("body"))
				page = genomic(path[1], path[2], Integer.parseInt(path[3]), Integer.parseInt(path[4]));
			else if (path[0].equals("clustalw") && path.length == 1)
				page = "<HTML><HEAD><meta HTTP-EQUIV=\"REFRESH\" CONTENT=\"1;" + host + "/clustalw/" + align(form)
						+ "\"></HEAD><BODY>Running</BODY></HTML>\n";
			else if (path[0].equals("clustalw") && path[1].endsWith(".aln"))
				page = new String(Files.readAllBytes(jobs.resolve(path[1])), StandardCharsets.UTF_8);
			else if (path[0].equals("clustalw"))
				page = "<HTML><BODY><a href=\"" + host + "/clustalw/" + path[1] + ".aln\">" + path[1]
						+ ".aln</a></BODY></HTML>\n";
			else
				throw new IllegalArgumentException("no page " + ex.getRequestURI());
			answer(ex, 200, page);
		} catch (Exception e) {
			e.printStackTrace();
			answer(ex, 500, String.valueOf(e));
		}
	}

	static void answer(HttpExchange ex, int status, String page) {
		try {
			byte[] body = page.getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(status, body.length);
			OutputStream out = ex.getResponseBody();
			out.write(body);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	static Map<String, String> form(InputStream in) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;)
			bytes.write(buf, 0, n);
		Map<String, String> form = new LinkedHashMap<String, String>();
		for (String pair : bytes.toString("UTF-8").split("&")) {
			String[] kv = pair.split("=", 2);
			if (kv.length == 2)
				form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
		}
		return form;
	}

	/** The record's gnl line, with the fields that SNPParser splits, then its flanks around the allele code. */
	static String dbSNP(String id) throws Exception {
		for (String line : Files.readAllLines(Paths.get("stubs", "dbsnp.txt"))) {
			String[] f = line.split(" ");
			if (!f[0].equals(id))
				continue;
			String seq = f[3] + f[2] + f[4];
			return "<HTML><BODY>\n>gnl|dbSNP|" + id + "|pos=" + (f[3].length() + 1) + "|len=" + seq.length()
					+ "|taxid=9606|mol=\"genomic\"|alleles=\"" + f[1] + "\"\n<PRE>\n" + lines(seq, 60)
					+ "</PRE>\n</BODY></HTML>\n";
		}
		return "<HTML><BODY>No record for " + id + "</BODY></HTML>\n";
	}

	/** The best ungapped match of the sequence on the plus strand; 80% identity makes a hit. */
	static String blat(String db, String userSeq) throws Exception {
		StringBuilder query = new StringBuilder();
		for (String line : userSeq.split("\n"))
			if (!line.startsWith(">"))
				query.append(line.trim().toUpperCase());
		// UCSC BLAT also searches the minus strand and allows gaps, but this scans only
		// plus-strand windows without gaps and keeps the first best one; a hit needs 80% identity,
		// e.g. 40 of 50 bases.
		int q = query.length(), best = -1, at = 0;
		String chrom = null;
		for (Map.Entry<String, String> e : genome(db).entrySet())
			for (int i = 0; i + q <= e.getValue().length(); i++) {
				int matches = 0;
				for (int j = 0; j < q; j++)
					if (query.charAt(j) == e.getValue().charAt(i + j))
						matches++;
				if (matches > best) {
					best = matches;
					at = i;
					chrom = e.getKey();
				}
			}
		String page = "<HTML><BODY><H2>BLAT Search Results</H2>\n<PRE>\n";
		if (best * 5 < q * 4)
			return page + "No matches found.\n</PRE></BODY></HTML>\n";
		String region = db + "/" + chrom + "/" + (at + 1) + "/" + (at + q);
		return page + "<A HREF=\"body/" + region + "\">browser</A> <A HREF=\"details/" + region + "\">details</A> YourSeq "
				+ (2 * best - q) + " 1 " + q + " " + q + " " + String.format("%.1f%%", 100.0 * best / q) + " " + chrom
				+ " + " + (at + 1) + " " + (at + q) + " " + q + "\n</PRE></BODY></HTML>\n";
	}

	static String region(String[] path) {
		return path[1] + "/" + path[2] + "/" + path[3] + "/" + path[4];
	}

	/** The hit in upper case between 20 bases of lower-case flank, after the genomic anchor. */
	static String genomic(String db, String chrom, int start, int end) throws Exception {
		String seq = genome(db).get(chrom);
		int from = Math.max(0, start - 21), to = Math.min(seq.length(), end + 20);
		String text = seq.substring(from, start - 1).toLowerCase() + seq.substring(start - 1, end)
				+ seq.substring(end, to).toLowerCase();
		return "<HTML><BODY>\n<A NAME=genomic></A>\n<PRE><TT>\n" + lines(text, 50) + "</TT></PRE>\n<TT>" + db + "."
				+ chrom + ":" + start + "-" + end + "</TT>\n</BODY></HTML>\n";
	}

	static Map<String, String> genome(String db) throws Exception {
		Map<String, String> chroms = new HashMap<String, String>();
		String name = null;
		for (String line : Files.readAllLines(Paths.get("stubs", "genomes", db + ".fa")))
			if (line.startsWith(">"))
				chroms.put(name = line.substring(1).trim(), "");
			else
				chroms.put(name, chroms.get(name) + line.trim().toUpperCase());
		return chroms;
	}

	/** Runs clustalw on the posted sequences; every other field is passed as -KEY=value. */
	static int align(Map<String, String> form) throws Exception {
		int id = ids.incrementAndGet();
		Path in = jobs.resolve(id + ".fa");
		Files.write(in, form.remove("sequence").getBytes(StandardCharsets.UTF_8));
		List<String> command = new ArrayList<String>();
		command.add("clustalw");
		command.add("-INFILE=" + in);
		command.add("-OUTFILE=" + jobs.resolve(id + ".aln"));
		for (Map.Entry<String, String> e : form.entrySet())
			command.add("-" + e.getKey().toUpperCase() + "=" + e.getValue());
		Process p = new ProcessBuilder(command).redirectErrorStream(true)
				.redirectOutput(jobs.resolve(id + ".log").toFile()).start();
		if (p.waitFor() != 0)
			throw new IllegalStateException("clustalw failed, see " + jobs.resolve(id + ".log"));
		return id;
	}

	static String lines(String seq, int width) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < seq.length(); i += width)
			sb.append(seq, i, Math.min(seq.length(), i + width)).append("\n");
		return sb.toString();
	}
}
