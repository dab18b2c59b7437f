/*
 * Declares the G001 record operations, whose key is the five fields acdt, ckbr, cyno, acit and
 * tatp: get, update and delete by that key or with no arguments, collection and where-clause
 * queries, insert, and argument-free statyear, statmonth, statday and toHistory steps.
 */
package obts.tbl;

public interface G001Bean {
	
	public void init() throws Exception;
			
	public void getG001()throws Exception;
	public void getG001(String acdt, String ckbr, String cyno, String acit, String tatp)throws Exception;
	
	public java.util.Collection selectG001()throws Exception;
	public java.util.Collection selectG001(String where)throws Exception;
	
	public void insertG001()throws Exception;
	
	public void updateG001()throws Exception;
	public void updateG001(String acdt, String ckbr, String cyno, String acit, String tatp)throws Exception;	
	
	public void deleteG001()throws Exception;
	public void deleteG001(String acdt, String ckbr, String cyno, String acit, String tatp)throws Exception;	
	
	public void selectByWhere()throws Exception;
	public void selectByWhere(String where) throws Exception;	
    
	public void statyear()throws Exception;
	public void statmonth()throws Exception;
	public void statday()throws Exception;
    public void toHistory()throws Exception;
    

}
