package obts.tbl;

import java.util.Collection;

/**
 * getPack(String, String) and getPack(String, int) differ only in the second parameter's type, so
 * an int argument selects the int fldseq form.
 */
public interface PackBean {
	public void init() throws Exception;

	public void getPack() throws Exception;

	public void getPack(String tabdes, String fldseq) throws Exception;

	public void getPack(String tabdes, int fldseq) throws Exception;

	public Collection selectPack() throws Exception;

	public Collection selectPack(String where) throws Exception;

	public void insertPack() throws Exception;

	public void updatePack() throws Exception;

	public void updatePack(String tabdes, int fldseq) throws Exception;

	public void deletePack() throws Exception;

	public void deletePack(String tabdes, int fldseq) throws Exception;

	public void selectByWhere() throws Exception;

	public void selectByWhere(String where) throws Exception;
}
