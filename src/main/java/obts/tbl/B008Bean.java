package obts.tbl;

import java.util.Collection;

/**
 * The keyed get, update and delete take tmid.
 */
public interface B008Bean {
	
	public  void  init()throws Exception;
	public  void  getB008(String tmid)throws Exception;
	public  Collection selectB008()throws Exception;
	public  Collection selectB008(String where)throws Exception;
	public 	void  insertB008()throws Exception;
	public 	void  updateB008()throws Exception;
	public 	void  updateB008(String tmid)throws Exception;
	public 	void  deleteB008()throws Exception;
	public 	void  deleteB008(String tmid)throws Exception;

	public  String getUscd(String tmid) throws Exception;
	/**
	 * The no-argument form returns nothing; the tspw form returns a String.
	 */
	public 	void   tranPasswd()throws Exception;
	public  String tranPasswd(String tspw)throws Exception;

}
