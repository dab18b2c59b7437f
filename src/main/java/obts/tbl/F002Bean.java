/*
 * Declares the F002 table operations: init, get, update and delete with no arguments or by the
 * cdno, tsb2 and cyno key, collection queries, insert and where-clause selection, each able to
 * throw Exception.
 */
package obts.tbl;

public interface F002Bean {
	
	public void init() throws Exception;
			
	public void getF002()throws Exception;
	public void getF002(String cdno, String tsb2, String cyno)throws Exception;
	
	public java.util.Collection selectF002()throws Exception;
	public java.util.Collection selectF002(String where)throws Exception;
	
	public void insertF002()throws Exception;
	
	public void updateF002()throws Exception;
	public void updateF002(String cdno, String tsb2, String cyno)throws Exception;	
	
	public void deleteF002()throws Exception;
	public void deleteF002(String cdno, String tsb2, String cyno)throws Exception;	
	
	public void selectByWhere()throws Exception;
	public void selectByWhere(String where) throws Exception;	

}
