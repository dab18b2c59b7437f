/*
 * Declares table access keyed by pmtp, pmky and pmcd: getP019 takes the first two or all three,
 * while update and delete take all three. Every method declares Exception, and the Collection
 * results are raw types.
 */
package obts.tbl;

import java.util.Collection;

public interface P019Bean {
	public void init() throws Exception;

	public void getP019() throws Exception;

	public void getP019(String pmtp, String pmky) throws Exception;

	public void getP019(String pmtp, String pmky, String pmcd)
			throws Exception;

	public Collection selectP019() throws Exception;

	public Collection selectP019(String where) throws Exception;

	public void insertP019() throws Exception;

	public void updateP019() throws Exception;

	public void updateP019(String pmtp, String pmky, String pmcd)
			throws Exception;

	public void deleteP019() throws Exception;

	public void deleteP019(String pmtp, String pmky, String pmcd)
			throws Exception;

	public void selectByWhere() throws Exception;

	public void selectByWhere(String where) throws Exception;
}
