package obts.tbl;

import java.util.Collection;

/**
 * 本接口提供P002表相关BEAN的操作。 
 * 包括：　　唯一性查找：主键
 * 　　条件查找
 * 　　insert
 * 　　update
 * 　　唯一性删除
 *
 */
public interface P002Bean {

	//P002 BEAN initializes
	void init() throws Exception;

	//getP002 primary key
	void getP002() throws Exception;
	void getP002(String pocudt) throws Exception;

	//following is list all BEAN , condition select
	Collection selectP002() throws Exception;
	Collection selectP002(String where) throws Exception;

	//insert BEAN
	void insertP002() throws Exception;

	//update all BEAN
	void updateP002() throws Exception;

	//update only
	void updateP002(String pocudt) throws Exception;

	//delete only
	void deleteP002() throws Exception;
	void deleteP002(String pocudt) throws Exception;

	//check system status
	void checkSystemStatus() throws Exception;

	//set system tsdt
	void setSystemTsdt(String tsdt) throws Exception;

}//P002Bean END
