/*
 * Declares user operations keyed by username: add, existence check, delete and password lookup.
 */
package obts.tmp;

public interface ServiceBean {
	public void addUser(String username, String password);

	public boolean findUser(String username);

	public void deleteUser(String username);

	public String getPassword(String username);
}
