package obts.tbl;

import ccas.ObInterface;

import java.util.Collection;

/**
 * This table is keyed by tscd; getDownLoadField and getDownLoadXml each have a form with an
 * explicit tscd and one without, returning ObInterface or String.
 */
public interface PtabBean {
	public void init() throws Exception;

	public void getPtab(String tscd) throws Exception;

	public Collection selectPtab() throws Exception;

	public Collection selectPtab(String key) throws Exception;

	public void insertPtab() throws Exception;

	public void updatePtab() throws Exception;

	public void updatePtab(String tscd) throws Exception;

	public void deletePtab() throws Exception;

	public void deletePtab(String tscd) throws Exception;

	public ObInterface getDownLoadField(ObInterface ob) throws Exception;

	public ObInterface getDownLoadField(String tscd, ObInterface ob)
			throws Exception;

	public String getDownLoadXml() throws Exception;

	public String getDownLoadXml(String tscd) throws Exception;
}
