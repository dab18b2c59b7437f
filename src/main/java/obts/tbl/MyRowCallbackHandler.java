/*
 * Copies sixteen columns of each result row into one shared ObInterface, so with several rows the
 * last row processed wins. The three date columns pass through App.transDateFormat, and thtm and
 * lstm are read as ints.
 */
package obts.tbl;

import ccas.App;
import ccas.ObInterface;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowCallbackHandler;

class MyRowCallbackHandler implements RowCallbackHandler {

	private ObInterface obInterface;
	
	MyRowCallbackHandler(ObInterface obInterface) {
		this.obInterface = obInterface;
	}

	public void processRow(ResultSet rs) throws SQLException {
		obInterface.setPocudt(App.transDateFormat(rs.getString("pocudt")));
		obInterface.setPoltdt(App.transDateFormat(rs.getString("poltdt")));
		obInterface.setPonxdt(App.transDateFormat(rs.getString("ponxdt")));
		obInterface.setPosts (rs.getString("posts"));
		obInterface.setPodofw(rs.getString("podofw"));
		obInterface.setPowfef(rs.getString("powfef"));
		obInterface.setPow25f(rs.getString("pow25f"));
		obInterface.setPowwef(rs.getString("powwef"));
		obInterface.setPowtef(rs.getString("powtef"));
		obInterface.setPowmef(rs.getString("powmef"));
		obInterface.setPowqef(rs.getString("powqef"));
		obInterface.setPowhef(rs.getString("powhef"));
		obInterface.setPowyef(rs.getString("powyef"));
		obInterface.setPowybf(rs.getString("powybf"));
		// JDBC getInt returns 0 for SQL NULL, so an absent thtm or lstm cannot be told apart from
		// zero here.
		obInterface.setThtm(rs.getInt("thtm"));
		obInterface.setLstm(rs.getInt("lstm"));
	}

}
