package obts.tbl;

import java.util.Collection;

/**
 * The keyed get, update and delete take fpdt, and every member may throw Exception.
 */
public interface B001Bean {
	
	public  void  init()throws Exception;
	public  void  getB001(String fpdt)throws Exception;
	public  Collection selectB001()throws Exception;
	public  Collection selectB001(String where)throws Exception;
	public 	void  insertB001()throws Exception;
	public 	void  updateB001()throws Exception;
	public 	void  updateB001(String fpdt)throws Exception;
	public 	void  deleteB001()throws Exception;
	public 	void  deleteB001(String fpdt)throws Exception;

	/**
	 * Two lookups return a String, one by cuno and one by brch and type.
	 */
	public  String getCunm(String cuno)throws Exception;
	public  String getCunm(String brch,String type)throws Exception;

}
