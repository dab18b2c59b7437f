package obts.tbl;

import java.util.Collection;

/**
 * Records are addressed by the pair svcd and seq, and every method declares Exception, so callers
 * must catch or propagate.
 */
public interface P005Bean {
	public void init() throws Exception;

	public void getP005(String svcd, int seq) throws Exception;

	public Collection selectP005() throws Exception;

	public Collection selectP005(String where) throws Exception;

	public void insertP005() throws Exception;

	public void updateP005() throws Exception;

	public void updateP005(String svcd, int seq) throws Exception;

	public void deleteP005() throws Exception;

	public void deleteP005(String svcd, int seq) throws Exception;

	public void accountingEntry() throws Exception;

	public void accountingEntry(String svcd) throws Exception;
}
