package obts.tbl;

import java.util.Collection;

/**
 * 本接口提供P001表相关BEAN的操作。 
 * 包括：　　唯一性查找：主键
 * 　　条件查找
 * 　　insert
 * 　　update
 * 　　唯一性删除
 *
 */
public interface P001Bean {

	//P001 BEAN initializes
	void init() throws Exception;

	//getP001 primary key
	void getP001(String prid, String bstp) throws Exception;

	//following is list all BEAN , condition select
	Collection selectP001() throws Exception;
	Collection selectP001(String where) throws Exception;

	//insert BEAN
	void insertP001() throws Exception;

	//update all BEAN
	void updateP001() throws Exception;

	//update only
	void updateP001(String prid, String bstp) throws Exception;

	//delete only
	void deleteP001() throws Exception;
	void deleteP001(String prid, String bstp) throws Exception;

	//get cunm for given prid, bstp
	String getCunm(String prid, String bstp) throws Exception;

	//check base on BEAN.prid BEAN.bstp
	void checkP001() throws Exception;

	//check base on prid,bstp
	void checkP001(String prid, String bstp) throws Exception;

}//P001Bean END
