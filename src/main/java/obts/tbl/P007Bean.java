package obts.tbl;

import java.util.Collection;

/**
 * This table is keyed by cuno alone; checkTsus and signIn return void, so they can report failure
 * only by throwing.
 */
public interface P007Bean {
	public void init() throws Exception;

	public void getP007(String cuno) throws Exception;

	public Collection selectP007() throws Exception;

	public Collection selectP007(String key) throws Exception;

	public void insertP007() throws Exception;

	public void updateP007() throws Exception;

	public void updateP007(String cuno) throws Exception;

	public void deleteP007() throws Exception;

	public void deleteP007(String cuno) throws Exception;

	public void checkTsus(String tsus) throws Exception;

	public void signIn(String cuma) throws Exception;
}
