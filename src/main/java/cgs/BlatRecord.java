package cgs;

import java.lang.reflect.Method;

/**
 * This class is used to hold one data record.
 *
 */
public class BlatRecord {
	/**
	 * Separator between fields in toString.
	 */
	private static final char SP = '_';
	/**
	 * Maps the 0-based column index of a BLAT hit line to its setter. Entries 0 to 10 cover all
	 * eleven columns in page order.
	 */
	private static final Method[] SETTERS = new Method[11];
	static {
		try {
			SETTERS[BlatParser.BEGIN] = BlatRecord.class.getMethod("setQuery",
					String.class);
			SETTERS[1] = BlatRecord.class.getMethod("setScore", String.class);
			SETTERS[2] = BlatRecord.class.getMethod("setStart1", String.class);
			SETTERS[3] = BlatRecord.class.getMethod("setEnd1", String.class);
			SETTERS[4] = BlatRecord.class.getMethod("setQSize", String.class);
			SETTERS[5] = BlatRecord.class.getMethod("setIdentity", String.class);
			SETTERS[6] = BlatRecord.class.getMethod("setChro", String.class);
			SETTERS[7] = BlatRecord.class.getMethod("setStrand", String.class);
			SETTERS[8] = BlatRecord.class.getMethod("setStart2", String.class);
			SETTERS[9] = BlatRecord.class.getMethod("setEnd2", String.class);
			SETTERS[10] = BlatRecord.class.getMethod("setSpan",
					String.class);
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	/**
	 * @param i The field index, 0 based.
	 */
	public static void setField(BlatRecord record, int i, Object value) {
		try {
			SETTERS[i].invoke(record, value);
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * actions and details come from the two links, not from the positional columns.
	 */
	private String actions;
	private String details;
	private String query;
	private String score;
	private String start1;
	private String end1;
	private String qSize;
	private String identity;
	private String chro;
	private String strand;
	private String start2;
	private String end2;
	private String span;
	private String org;

	public BlatRecord(String org) {
		this.org = org;
	}

	/**
	 * @return Returns the actions.
	 */
	public String getActions() {
		return actions;
	}

	/**
	 * @param actions
	 *            The actions to set.
	 */
	public void setActions(String actions) {
		this.actions = actions;
	}

	/**
	 * @return Returns the chro.
	 */
	public String getChro() {
		return chro;
	}

	/**
	 * @param chro
	 *            The chro to set.
	 */
	public void setChro(String chro) {
		this.chro = chro;
	}

	/**
	 * @return Returns the details.
	 */
	public String getDetails() {
		return details;
	}

	/**
	 * @param details
	 *            The details to set.
	 */
	public void setDetails(String details) {
		this.details = details;
	}

	/**
	 * @return Returns the end1.
	 */
	public String getEnd1() {
		return end1;
	}

	/**
	 * @param end1
	 *            The end1 to set.
	 */
	public void setEnd1(String end1) {
		this.end1 = end1;
	}

	/**
	 * @return Returns the end2.
	 */
	public String getEnd2() {
		return end2;
	}

	/**
	 * @param end2
	 *            The end2 to set.
	 */
	public void setEnd2(String end2) {
		this.end2 = end2;
	}

	/**
	 * @return Returns the identity.
	 */
	public String getIdentity() {
		return identity;
	}

	/**
	 * @param identity
	 *            The identity to set.
	 */
	public void setIdentity(String identity) {
		this.identity = identity;
	}

	/**
	 * @return Returns the qSize.
	 */
	public String getQSize() {
		return qSize;
	}

	/**
	 * @param size
	 *            The qSize to set.
	 */
	public void setQSize(String size) {
		qSize = size;
	}

	/**
	 * @return Returns the score.
	 */
	public String getScore() {
		return score;
	}

	/**
	 * @param score
	 *            The score to set.
	 */
	public void setScore(String score) {
		this.score = score;
	}

	/**
	 * @return Returns the span.
	 */
	public String getSpan() {
		return span;
	}

	/**
	 * @param span
	 *            The span to set.
	 */
	public void setSpan(String span) {
		this.span = span;
	}

	/**
	 * @return Returns the strand.
	 */
	public String getStrand() {
		return strand;
	}

	/**
	 * @param stand
	 *            The strand to set.
	 */
	public void setStrand(String stand) {
		this.strand = stand;
	}

	/**
	 * @return Returns the start1.
	 */
	public String getStart1() {
		return start1;
	}

	/**
	 * @param start1
	 *            The start1 to set.
	 */
	public void setStart1(String start1) {
		this.start1 = start1;
	}

	/**
	 * @return Returns the start2.
	 */
	public String getStart2() {
		return start2;
	}

	/**
	 * @param start2
	 *            The start2 to set.
	 */
	public void setStart2(String start2) {
		this.start2 = start2;
	}

	/**
	 * @return Returns the query.
	 */
	public String getQuery() {
		return query;
	}

	/**
	 * @param query
	 *            The query to set.
	 */
	public void setQuery(String query) {
		this.query = query;
	}

	/**
	 * @return the org
	 */
	public String getOrg() {
		return org;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return new StringBuffer(getOrg()).append(SP).append(getChro()).append(SP)
				.append(getStrand()).append(SP).append(getStart2())
				.append(SP).append(getEnd2()).append(SP).append(getSpan())
				.append(SP).append(getScore()).append(SP).append(getStart1())
				.append(SP).append(getEnd1()).append(SP).append(getQSize())
				.append(SP).append(getIdentity()).toString();
	}
}
