/*
 * Tests the fat_main Processing sketch by driving its frames and mouse input by hand and checking
 * game.state, the food list, the plate stack and screen pixels. The fixture builds a Java2D
 * renderer, runs setup() and then fixes the random seed, so each test starts from the title screen
 * with a repeatable food sequence. The tests expect state 0 on the title, 1 while playing, 2 and
 * then 3 after the last life is lost, and 4 after a win. Only mainOpensTheTitleScreen launches a
 * real window through main().
 */
import static org.junit.Assert.*;

import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;

import processing.core.PGraphicsJava2D;
import processing.core.PImage;

public class FatMainTest {

	/**
	 * Rebuilt before each test by start(); twentiethPlateWinsEvenOnTheLastLife also calls start()
	 * itself on each pass of its loop.
	 */
	fat_main s;

	// Joins the sketch as PApplet's animation thread does: renderer, setup(), then draw() per frame.
	@Before
	public void start() {
		s = new fat_main();
		PGraphicsJava2D g = new PGraphicsJava2D();
		g.setParent(s);
		g.setPrimary(true);
		g.setSize(800, 500);
		s.g = g;
		s.width = 800;
		s.height = 500;
		s.setup();
		// Seeding after setup() makes the foods drawn during play the same on every run.
		s.randomSeed(7);
	}

	void frame() {
		// Bracketing draw() this way leaves the finished frame in the renderer, so g.get() can
		// read its pixels.
		s.g.beginDraw();
		s.draw();
		s.g.endDraw();
	}

	void click(int x, int y) {
		s.mouseX = x;
		s.mouseY = y;
		s.mousePressed();
	}

	int plates() {
		int n = 0;
		// A zero entry in fatstack is an empty slot.
		for (int c : s.game.fatstack) if (c != 0) n++;
		return n;
	}

	// Plays frames until the state leaves the game, or at most max frames.
	void playWhileRunning(int max) {
		// The state is checked before each frame, so no frame runs once play has ended.
		for (int k = 0; k < max && s.game.state == 1; k++) frame();
	}

	@Test
	public void mainOpensTheTitleScreen() throws Exception {
		fat_main.main(new String[0]);
		fat_main sketch = null;
		// Polls every 100 ms, at most 100 times, until a fat_main found in some JFrame's content
		// pane has drawn at least two frames.
		for (int k = 0; k < 100 && (sketch == null || sketch.frameCount < 2); k++) {
			Thread.sleep(100);
			for (java.awt.Frame f : java.awt.Frame.getFrames())
				for (java.awt.Component c : ((javax.swing.JFrame) f).getContentPane().getComponents())
					if (c instanceof fat_main) sketch = (fat_main) c;
		}
		assertNotNull(sketch);
		for (PImage i : new PImage[] { sketch.title, sketch.bg, sketch.youwin, sketch.gameover, sketch.heart }) assertNotNull(i);
		assertEquals(800, sketch.width);
		assertEquals(500, sketch.height);
		assertEquals(0, sketch.game.state);
		// A matching centre pixel shows that the title image is on screen.
		assertEquals(sketch.title.get(400, 250), sketch.g.get(400, 250));
		sketch.dispose();
		sketch.frame.dispose();
	}

	@Test
	public void clickOnTitleStartsTheGame() {
		frame();
		click(400, 250);
		assertEquals(1, s.game.state);
		frame();
		assertEquals(s.bg.get(10, 100), s.g.get(10, 100));
	}

	@Test
	public void foodsRideTheBeltAndAreEaten() {
		click(400, 250);
		boolean good = false, bad = false;
		for (int k = 0; k < 1000 && !(good && bad); k++) {
			fat_main.Food front = s.Foods.isEmpty() ? null : (fat_main.Food) s.Foods.get(0);
			float x = front == null ? 0 : front.pos.x;
			int lives = s.game.life, plates = plates();
			int size = s.Foods.size();
			frame();
			assertEquals(1, s.game.state);
			assertTrue(s.Foods.size() <= 6);
			// A newly added food must start at the left edge, at most half of globalvel past x =
			// 1.
			if (s.Foods.size() > size) assertTrue(((fat_main.Food) s.Foods.get(size)).pos.x <= 1f + s.globalvel / 2);
			if (front == null) continue;
			if (s.Foods.contains(front)) {
				assertTrue(front.pos.x > x);
				continue;
			}
			assertEquals(plates + 1, plates());
			// The stack fills from its top index downward; after 3 plates the newest one sits at
			// index 20 - 3 = 17.
			int plate = s.game.fatstack[20 - plates()];
			if (front.ftype < 2) {
				assertEquals(0xff343467, plate);
				assertEquals(lives, s.game.life);
				good = true;
			} else {
				assertEquals(0xffff1e2f, plate);
				assertEquals(lives - 1, s.game.life);
				bad = true;
			}
		}
		assertTrue(good && bad);
	}

	@Test
	public void clickTakesTheFoodUnderTheMouseOffTheBelt() {
		click(400, 250);
		for (int k = 0; k < 20; k++) frame();
		fat_main.Food f = (fat_main.Food) s.Foods.get(0);
		// Screen coordinates are twice the food's position, and a 58 px offset stays inside the
		// food's box but off the food.
		int x = (int) (2 * f.pos.x), y = (int) (2 * f.pos.y);
		int size = s.Foods.size();
		click(x - 58, y - 58);	// inside its box, on the table
		click(400, 50);		// empty wall
		assertEquals(size, s.Foods.size());
		click(x, y);
		assertEquals(size - 1, s.Foods.size());
		assertFalse(s.Foods.contains(f));
	}

	@Test
	public void fifthBadFoodBreaksTheChairThenGameOver() {
		click(400, 250);
		playWhileRunning(5000);
		assertEquals(2, s.game.state);
		assertEquals(0, s.game.life);
		int red = 0;
		for (int c : s.game.fatstack) if (c == 0xffff1e2f) red++;
		assertEquals(5, red);
		frame();
		assertEquals(2, s.game.state);
		// State 2 lasts for some frames before it moves to 3.
		for (int k = 0; k < 100 && s.game.state == 2; k++) frame();
		assertEquals(3, s.game.state);
	}

	@Test
	public void twentiethPlateWinsEvenOnTheLastLife() {
		for (int type : new int[] { 0, 2 }) {
			start();
			click(400, 250);
			s.game.life = 1;
			// Slots 1 to 19 are filled, so the next food eaten fills slot 0 as the twentieth
			// plate, and the test expects a win for both a good and a bad food.
			for (int k = 1; k < 20; k++) s.game.fatstack[k] = 0xff343467;
			s.Foods.add(s.new Food(type));
			playWhileRunning(500);
			assertEquals(4, s.game.state);
			frame();
			assertEquals(s.youwin.get(400, 250), s.g.get(400, 250));
		}
	}

	@Test
	public void randomFGivesAllTypesAndMoreBadFoodWithDifficulty() {
		Set<Integer> types = new HashSet<Integer>();
		int bad0 = 0, bad3 = 0;
		for (int k = 0; k < 1000; k++) {
			int t = s.randomF(0);
			types.add(t);
			if (t >= 2) bad0++;
			if (s.randomF(3) >= 2) bad3++;
		}
		// Types 2 and up count as bad, as in foodsRideTheBeltAndAreEaten.
		assertEquals(5, types.size());
		assertTrue(bad3 > bad0);
	}
}
