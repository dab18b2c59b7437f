package obts.tbl;

import java.util.Collection;

/**
 * This table is keyed by usid alone; checkTsus and signIn return void, so they can report failure
 * only by throwing.
 */
public interface P007Bean {
	public void init() throws Exception;

	public void getP007(String usid) throws Exception;

	public Collection selectP007() throws Exception;

	public Collection selectP007(String where) throws Exception;

	public void insertP007() throws Exception;

	public void updateP007() throws Exception;

	public void updateP007(String usid) throws Exception;

	public void deleteP007() throws Exception;

	public void deleteP007(String usid) throws Exception;

	public void checkTsus(String tsus) throws Exception;

	public void signIn(String tsus) throws Exception;
}
