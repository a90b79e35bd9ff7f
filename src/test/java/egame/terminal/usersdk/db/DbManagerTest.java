/*
 * Tests DbManager round trips with a Player entity whose fields cover every column type
 * EntityUtils knows. Inserting leaves a Player table, SelectBuilder and DeleteBuilder conditions
 * pick rows, and reading back restores each field's Java type. A second database name gets its own
 * table, and reopening with a higher version calls the upgrade listener once for each rise.
 */
package egame.terminal.usersdk.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DbManagerTest {
	/**
	 * name, frames, pro, points, average, joined and lastFrame map to text, integer, boolean,
	 * long, double, date and Timestamp columns; the setters only build rows here.
	 */
	public static class Player {
		private String name;
		private int frames;
		private boolean pro;
		private long points;
		private double average;
		private Date joined;
		private Timestamp lastFrame;

		public void setName(String name) { this.name = name; }
		public void setFrames(int frames) { this.frames = frames; }
		public void setPro(boolean pro) { this.pro = pro; }
		public void setPoints(long points) { this.points = points; }
		public void setAverage(double average) { this.average = average; }
		public void setJoined(Date joined) { this.joined = joined; }
		public void setLastFrame(Timestamp lastFrame) { this.lastFrame = lastFrame; }
	}

	private static Player player(String name, int frames, boolean pro, long points, double average, Date joined, Timestamp lastFrame) {
		Player player = new Player();
		player.setName(name);
		player.setFrames(frames);
		player.setPro(pro);
		player.setPoints(points);
		player.setAverage(average);
		player.setJoined(joined);
		player.setLastFrame(lastFrame);
		return player;
	}

	private static DbConfig config(String name, int version, DbUpdateListener listener) {
		DbConfig config = new DbConfig();
		config.context = RuntimeEnvironment.getApplication();
		config.name = name;
		config.version = version;
		config.listener = listener;
		return config;
	}

	@Test
	public void insertsQueriesAndDeletesEntities() throws Exception {
		DbManager db = DbManager.getInstance(config("players.db", 1, null));
		Date joined = Date.valueOf("2024-03-05");
		Timestamp lastFrame = Timestamp.valueOf("2024-03-05 18:30:00");
		// 12345678901 is beyond the int range, so the read-back checks that the long column keeps
		// every digit.
		db.insert(player("bob", 7, true, 12345678901L, 2.5, joined, lastFrame));
		db.insert(player("ann", 3, false, 5, 0.75, joined, lastFrame));
		// The table exists after the inserts with no explicit create call.
		assertTrue(db.tableExists(Player.class));

		List bobs = db.query(Player.class, SelectBuilder.forClass(Player.class).selectAll().condition("name", "=", "bob"));
		assertEquals(1, bobs.size());
		Player bob = (Player) bobs.get(0);
		assertEquals("bob", bob.name);
		assertEquals(7, bob.frames);
		assertEquals(true, bob.pro);
		assertEquals(12345678901L, bob.points);
		assertEquals(2.5, bob.average, 0);
		assertEquals(joined, bob.joined);
		assertEquals(lastFrame, bob.lastFrame);

		// %n% matches ann but not bob, so exactly one row comes back, ann's with pro false.
		List likeAnn = db.query(Player.class, SelectBuilder.forClass(Player.class).selectAll().condition("name", "like", "%n%"));
		assertEquals(1, likeAnn.size());
		assertEquals(false, ((Player) likeAnn.get(0)).pro);

		// delete returns the number of rows removed, here bob's single row.
		assertEquals(1, db.delete(DeleteBuilder.forClass(Player.class).condition("name", "=", "bob")));
		assertEquals(1, db.query(Player.class, SelectBuilder.forClass(Player.class).selectAll()).size());
		// A second database makes its own table.
		assertEquals(1, DbManager.getInstance(config("club.db", 1, null)).insert(player("cy", 1, false, 1, 1, joined, lastFrame)));
	}

	@Test
	public void aHigherVersionUpgradesOnce() {
		final List<String> upgrades = new ArrayList<String>();
		DbUpdateListener listener = new DbUpdateListener() {
			@Override
			public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
				upgrades.add(oldVersion + "->" + newVersion);
			}
		};
		// A new database gives 0->1, raising to 2 gives 1->2, and reopening at 2 calls nothing.
		DbManager.getInstance(config("versions.db", 1, listener));
		DbManager.getInstance(config("versions.db", 2, listener));
		DbManager.getInstance(config("versions.db", 2, listener));
		assertEquals("[0->1, 1->2]", upgrades.toString());
	}

	@Test
	public void rejectsANullConfigAndAnEmptyConditionValue() {
		// A null config fails with NullPointerException, not a DbException.
		assertThrows(NullPointerException.class, () -> DbManager.getInstance(null));
		// An empty condition value is refused while the query is built, before any SQL runs.
		assertThrows(DbException.class, () -> SelectBuilder.forClass(Player.class).selectAll().condition("name", "=", ""));
	}
}
