/*
 * Runs a three-stage lookup-and-align pipeline driven by three settings files in the working
 * directory, reporting each step through the callback it is given. First the SNP settings are
 * posted to their target address, and SNPParser turns the response into a short sequence entry cut
 * around the variant. Then, for each section of the BLAT settings, a session id is fetched, the
 * entry is posted as the user sequence, and each hit's genomic sequence is fetched through its
 * details and body frames and appended to one growing text. If at least one section succeeds, that
 * text is posted for alignment and the alignment result is handed to endAligning.
 */
package cgs;

import java.io.FileInputStream;
import java.net.URL;
import java.util.Iterator;
import java.util.Properties;

import org.ini4j.Ini;

public class Application {
	/**
	 * Key holding the address each settings source is posted to; WebDataCollector skips it when
	 * building the form body, so it is never sent as a parameter.
	 */
	public static final String TARGETURL = "__TARGET_URL__";
	/**
	 * Key of a section's delay in seconds before a hit's details are fetched; it is read with
	 * Integer.parseInt, so a missing or non-numeric value throws and that section is counted as a
	 * failure.
	 */
	public static final String INTERVAL = "__INTERNAL__";

	/**
	 * Runs the pipeline with the settings files of the working directory and prints its progress.
	 */
	public static void main(String[] args) throws Exception {
		new Application().run(new IApplicationCallBack() {
			public void beginSNPSearch() {
				System.out.println("Searching dbSNP...");
			}

			public void endSNPSearch() {
				System.out.println("SNP found.");
			}

			public void beginGoldenPathSearch() {
				System.out.println("BLAT search begins.");
			}

			public void endGoldenPathSearch() {
				System.out.println("BLAT search done.");
			}

			public void beginGenomeSearch(String genome) {
				System.out.println("	Searching " + genome + "...");
			}

			public void endGenomeSearch(String genome, boolean ok) {
				System.out.println("	" + genome + (ok ? ": hit" : ": no hit"));
			}

			public void beginAligning() {
				System.out.println("Aligning on ClustalW...");
			}

			public void endAligning(String pageLink, String aln) {
				System.out.println("Alignment page: " + pageLink);
				System.out.println(aln);
			}

			public void abort() {
				System.out.println("Aborted: no genome had a BLAT hit.");
			}
		});
	}

	/**
	 * Stages must run in this order because each needs the previous one's output: the SNP entry
	 * becomes every genome's query, and the collected hits become the alignment input. Only
	 * per-genome errors are caught; failures in the SNP and alignment stages propagate to the
	 * caller.
	 */
	public void run(IApplicationCallBack callback) throws Exception {
		assert callback != null;

		WebDataCollector dc = new WebDataCollector();
		Properties params = new Properties();

		callback.beginSNPSearch();
		try (FileInputStream in = new FileInputStream("dbSNP.properties")) {
			params.load(in);
		}
		SNPParser snpParser = new SNPParser();
		// The properties double as the form body: besides the target key they hold other entries,
		// so the map has more than one entry and WebDataCollector writes them as a request body.
		dc.collect(new URL(params.getProperty(TARGETURL)), params, snpParser);

		// Integer.valueOf throws NumberFormatException if either key is missing or not a number.
		int upstreamLength = Integer.valueOf(params
				.getProperty("upstreamLength"));
		int downstreamLength = Integer.valueOf(params
				.getProperty("downstreamLength"));

		String snpResult = snpParser.getResult(upstreamLength,
				downstreamLength);
		callback.endSNPSearch();

		Ini ini = new Ini();
		try (FileInputStream in = new FileInputStream("Blat.properties")) {
			ini.load(in);
		}

		callback.beginGoldenPathSearch();
		// The SNP entry already ends in a newline, so this one leaves a blank line before the
		// first genome entry.
		StringBuffer sb = new StringBuffer(snpResult).append("\n");
		int failures = 0;
		// Each section describes one genome service, and its entries become form fields, so the
		// values put into it below are posted as well.
		for (Iterator it = ini.keySet().iterator(); it.hasNext();) {

			try {
				Ini.Section section = ini.get(it.next());

				callback.beginGenomeSearch(section.get("org"));

				HgsidParser hgsidParser = new HgsidParser();
				dc.collect(new URL(section.get(TARGETURL)), section,
						hgsidParser);
				// The session id must be in the section before the second request to the same
				// address, which submits the SNP entry as userSeq.
				section.put("hgsid", hgsidParser.getHgsid());
				section.put("userSeq", snpResult);
				BlatParser blatParser = new BlatParser(section.get("org"));
				dc.collect(new URL(section.get(TARGETURL)), section, blatParser);

				// A null record means the results page had no browser/details link pair; it counts
				// as a miss.
				if (blatParser.getRecord() != null) {
					try {
						Thread.sleep(1000 * Integer.parseInt(section
								.get(INTERVAL)));
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					sb.append("\n");

					String detailUrl = section.get(TARGETURL);
					// Keeps everything up to and including the last slash, so "a/b/c" becomes
					// "a/b/" and the relative details link resolves against it.
					detailUrl = detailUrl.substring(0, detailUrl
							.lastIndexOf('/') + 1);
					BlatDetailsParser detailsParser = new BlatDetailsParser(
							detailUrl);
					// The details page is a frameset; a null map makes these fetches plain
					// requests with no body.
					dc.collect(new URL(detailUrl
							+ blatParser.getRecord().getDetails()), null,
							detailsParser);

					GenomicBodyParser genomicParser = new GenomicBodyParser();
					dc.collect(new URL(detailsParser.getBodyFrame()), null,
							genomicParser);
					// Each hit adds a header from BlatRecord.toString and then the genomic
					// sequence, which has no trailing newline; the newline appended before the
					// details fetch separates entries.
					sb.append(">").append(blatParser.getRecord()).append("\n")
							.append(genomicParser.getSequence());

					callback.endGenomeSearch(section.get("org"), true);
				} else {

					failures++;
					callback.endGenomeSearch(section.get("org"), false);
				}

			} catch (Exception e) {

				// Any exception inside one section is counted and printed so the remaining genomes
				// are still tried; endGenomeSearch is not reported for that genome.
				failures++;
				e.printStackTrace();
			}
		}

		callback.endGoldenPathSearch();

		// Aborts only when no section produced a record; a section that threw counts as a failure.
		if (failures >= ini.size()) {
			callback.abort();
			return;
		}

		// OK, collect the blat results and sequecens, aligment them using ClustW
		// program.
		callback.beginAligning();
		ClustalWParser clustalWParser = new ClustalWParser();
		// Clearing drops the SNP settings so that only the alignment file's keys plus the sequence
		// are posted.
		params.clear();
		try (FileInputStream in = new FileInputStream("ClustalW.properties")) {
			params.load(in);
		}
		params.setProperty("sequence", sb.toString());
		dc.collect(new URL(params.getProperty(TARGETURL)), params,
				clustalWParser);

		// OK, now parser the aligment report.
		ClustalWAlignmentParser alignmentParser = new ClustalWAlignmentParser();
		dc.collect(new URL(clustalWParser.getAlnLink()), null, alignmentParser);

		callback.endAligning(clustalWParser.getPageLink(), alignmentParser
				.getResult());
	}
}
