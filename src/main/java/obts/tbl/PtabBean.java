package obts.tbl;

import ccas.ObInterface;

import java.util.Collection;

/**
 * This table is keyed by tabtyp; getDownLoadField and getDownLoadXml each have a form with an
 * explicit tabtyp and one without, returning ObInterface or String.
 */
public interface PtabBean {
	public void init() throws Exception;

	public void getPtab(String tabtyp) throws Exception;

	public Collection selectPtab() throws Exception;

	public Collection selectPtab(String where) throws Exception;

	public void insertPtab() throws Exception;

	public void updatePtab() throws Exception;

	public void updatePtab(String tabtyp) throws Exception;

	public void deletePtab() throws Exception;

	public void deletePtab(String tabtyp) throws Exception;

	public ObInterface getDownLoadField(ObInterface myobInterface) throws Exception;

	public ObInterface getDownLoadField(String tabtyp, ObInterface myobInterface)
			throws Exception;

	public String getDownLoadXml() throws Exception;

	public String getDownLoadXml(String tabtyp) throws Exception;
}
