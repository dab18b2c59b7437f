package obts.tbl;

import java.util.Collection;

/**
 * The keyed get takes uscd, while the keyed update and delete take caty.
 */
public interface B008Bean {
	
	public  void  init()throws Exception;
	public  void  getB008(String uscd)throws Exception;
	public  Collection selectB008()throws Exception;
	public  Collection selectB008(String where)throws Exception;
	public 	void  insertB008()throws Exception;
	public 	void  updateB008()throws Exception;
	public 	void  updateB008(String caty)throws Exception;
	public 	void  deleteB008()throws Exception;
	public 	void  deleteB008(String caty)throws Exception;

	public  String getUscd(String cdno) throws Exception;
	/**
	 * The no-argument form returns nothing; the uscd form returns a String.
	 */
	public 	void   tranPasswd()throws Exception;
	public  String tranPasswd(String uscd)throws Exception;

}
