package obts.tbl;

import java.util.Collection;

/**
 * This table is keyed by brno; getCkbr and checkTsbr return a String, unlike the void lookups, and
 * each has a no-argument form.
 */
public interface P009Bean {
	public void init() throws Exception;

	public void getP009(String brno) throws Exception;

	public Collection selectP009() throws Exception;

	public Collection selectP009(String where) throws Exception;

	public void insertP009() throws Exception;

	public void updateP009() throws Exception;

	public void updateP009(String brno) throws Exception;

	public void deleteP009() throws Exception;

	public void deleteP009(String brno) throws Exception;

	public String getCkbr() throws Exception;

	public String getCkbr(String brno) throws Exception;

	public String checkTsbr() throws Exception;

	public String checkTsbr(String tsbr) throws Exception;
}
