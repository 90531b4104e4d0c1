package cgs;

/**
 * Progress events from Application.run, in this order: SNP search, golden path search with
 * begin/end per genome, then either abort or beginAligning/endAligning.
 */
public interface IApplicationCallBack {
	void beginSNPSearch();
	void endSNPSearch();
	void beginGoldenPathSearch();
	void endGoldenPathSearch();
	void beginGenomeSearch(String genome);
	/**
	 * ok is false when no BLAT hit was found. If the section threw, this is not called at all.
	 */
	void endGenomeSearch(String genome, boolean ok);
	void beginAligning();
	void endAligning(String pageLink, String aln);
	void abort();

	/**
	 * No-op implementation for callers that ignore progress.
	 */
	static class Stub implements IApplicationCallBack{

		/* (non-Javadoc)
		 * @see cgs.IApplicationCallBack#abort()
		 */
		public void abort() {

		}

		/* (non-Javadoc)
		 * @see cgs.IApplicationCallBack#beginAligning()
		 */
		public void beginAligning() {

		}

		/* (non-Javadoc)
		 * @see cgs.IApplicationCallBack#beginGenomeSearch(java.lang.String)
		 */
		public void beginGenomeSearch(String genome) {

		}

		/* (non-Javadoc)
		 * @see cgs.IApplicationCallBack#beginGoldenPathSearch()
		 */
		public void beginGoldenPathSearch() {

		}

		/* (non-Javadoc)
		 * @see cgs.IApplicationCallBack#beginSNPSearch()
		 */
		public void beginSNPSearch() {

		}

		/* (non-Javadoc)
		 * @see cgs.IApplicationCallBack#endAligning(java.lang.String, java.lang.String)
		 */
		public void endAligning(String pageLink, String alnSequence) {

		}

		/* (non-Javadoc)
		 * @see cgs.IApplicationCallBack#endGenomeSearch(java.lang.String, boolean)
		 */
		public void endGenomeSearch(String genome, boolean ok) {

		}

		/* (non-Javadoc)
		 * @see cgs.IApplicationCallBack#endGoldenPathSearch()
		 */
		public void endGoldenPathSearch() {

		}

		/* (non-Javadoc)
		 * @see cgs.IApplicationCallBack#endSNPSearch()
		 */
		public void endSNPSearch() {

		}

	}

}
