package obts.tbl;

import java.util.Collection;

/**
 * This table is keyed by tsbr; getCkbr and checkTsbr return a String, unlike the void lookups, and
 * each has a no-argument form.
 */
public interface P009Bean {
	public void init() throws Exception;

	public void getP009(String tsbr) throws Exception;

	public Collection selectP009() throws Exception;

	public Collection selectP009(String key) throws Exception;

	public void insertP009() throws Exception;

	public void updateP009() throws Exception;

	public void updateP009(String tsbr) throws Exception;

	public void deleteP009() throws Exception;

	public void deleteP009(String tsbr) throws Exception;

	public String getCkbr() throws Exception;

	public String getCkbr(String tsno) throws Exception;

	public String checkTsbr() throws Exception;

	public String checkTsbr(String tsbr) throws Exception;
}
