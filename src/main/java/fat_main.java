/*
 * A Processing sketch for a clicking game in which food plates slide along a table toward a seated
 * man and the player clicks plates to take them away. Each frame, draw() branches on GS.state, and
 * in state 1 GS.run draws the scene while checkfstate spawns, moves and feeds plates. Meanwhile
 * mousePressed removes the plate under the cursor. Every eaten plate pushes a colour onto
 * fatstack, and bad plates also cost a life. Losing all lives leads through the chair-break
 * animation (state 2) to game over (state 3), while filling all 20 stack slots leads to the win
 * screen (state 4).
 */
import java.util.ArrayList;

import processing.core.PApplet;
import processing.core.PImage;
import processing.core.PVector;

public class fat_main extends PApplet {

	PImage bg;
	PImage heart;
	PImage youwin;
	PImage gameover;
	PImage title;

	/**
	 * Holds Food objects in spawn order, so the last element is the newest and leftmost plate and
	 * index 0 is the one nearest the man.
	 */
	ArrayList Foods;
	
	/**
	 * Plates move at half of globalvel per frame. In state 2 globalvel grows by globalacc (0.1)
	 * each frame and fall accumulates it: 10.1, 20.3, … reaching 94.5 on the ninth frame, which
	 * ends the animation.
	 */
	float globalvel = 10f;
	float globalacc = globalvel/100;
	float fall = 0;
	

	
	GS game;

	
	public void setup() {
		size(800,500);		

		title = loadImage("title.bmp");
		bg = loadImage("bg.bmp");
		youwin = loadImage("youwin.bmp");
		gameover = loadImage("gameover.bmp");
		heart = loadImage("heart.png");
		game = new GS();
		Foods = new ArrayList();

	}
	
	public void draw() {
		
		switch(game.state){
		case 0:	// intro menu
			background(title);
			break;
		case 1: // normal game	
			background(bg);
			game.run();
			break;
			
		case 2:	//chair break
			background(bg);
			globalvel += globalacc;
			fall += globalvel;
			game.chairBreaks(fall);
			break;
		case 3:	//game over
			background(gameover);
			break;
		case 4: //you win
			background(youwin);
			break;	
		}
		
	}
	
	public void mousePressed(){
		switch(game.state){
		case 0:	// intro menu
			game.state = 1;
			break;
		case 1:	// normal game
			// The colour is sampled from the frame already drawn, so a click counts only if it
			// lands on a painted food pixel and also inside a plate's hit box.
			int pixel = get(mouseX,mouseY);
			// Scans newest first and stops after the first removal, so one click takes away at
			// most one plate.
			for(int k=Foods.size()-1;k>=0;k--){
				Food f = (Food) Foods.get(k);
				f.checkclicked(mouseX,mouseY,pixel);
				if(!f.visible){
					Foods.remove(k);
					break;
				}
			}
		}
	}
	
	/**
	 * Rolls 0 to 4 and, for each difficulty step, rerolls any result below 2, which makes good
	 * foods rarer as d grows. With d of 0 the roll is uniform.
	 */
	public int randomF(int d){
		int i = (int) random(5);
		for(int k=d-1;k>=0;k--){
			if(i<2){
				i = (int) random(5);
			}
		}
		return i;
	}
	
	/**
	 * Positions are in half-scale units because drawFood scales by 2; y stays at 225, which is 450
	 * on screen.
	 */
	class Food{
		int ftype; 	// miso,sushi,chicken,chococake,cheesecake
		PVector pos;
		PVector vel;
		boolean good;
		boolean visible;
		
		float L;
		float R;
		float T;
		float B;
		
		Food(int t){
			ftype = t;
			visible = true;
			pos = new PVector(1f,225f);
			vel = new PVector(globalvel,0f);
			// Types 0 and 1 are good and types 2 to 4 are bad.
			if(ftype>=2){
				good = false;
			} else{
				good = true;
			}
		}
		
		/**
		 * Gives a 60 by 60 box around pos in the same half-scale units. It is only refreshed by
		 * drawFood, so it stays zero until the plate is first drawn.
		 */
		public void updateLRTB(){
			L = pos.x - 30f;
			R = pos.x + 30f;
			T = pos.y - 30f;
			B = pos.y + 30f;
		}


		/**
		 * A good plate adds a blue plate to the stack, while a bad one costs a life and adds a red
		 * plate. The open-mouth face is drawn over the man for this frame before the end
		 * conditions are checked.
		 */
		public void eat(){
			if(good){
				game.replaceplate(0xff343467);
			}
			else{
				game.life--;
				game.replaceplate(0xffff1e2f);
			}
			game.drawManEat(3*width/4,3*height/4);
			game.checkgamestate();
		}
		
		public void checkclicked(int x, int y,int c){			
			// Halves the mouse coordinates to match scale(2). For example, a click at (300,450) is
			// tested as (150,225).
			if(L<x/2 && R>x/2 && T<y/2 && B>y/2){
				// Lists the stroke and fill colours used by the five food drawings, so the pixel
				// under the cursor must match one of them.
				int[] palette = {0xff01010f, 0xff010d08, 0xff343467,0xffc80000,0xffeaedff,0xffffda08,0xfffff0f0,0xff150002,
						0xff4f2700,0xff7e5900,0xff92f807,0xffff1e2f,0xfffff7f8,0xfffff8f2};
				for(int k=palette.length-1;k>=0;k--){
					if(c==palette[k]){
						visible = false;
						break;
					}
				}
				
			}
			
		}
		
		public void drawFood(float x, float y){
			// The push/pop pair keeps the doubled scale from affecting anything drawn after the
			// plate.
			pushMatrix();
			scale(2);
			switch(ftype){
			case 0:
				drawMiso(x,y);
				break;
			case 1:
				drawSushi(x,y);
				break;
			case 2:
				drawChicken(x,y);
				break;
			case 3:
				drawChococake(x,y);
				break;
			case 4:
				drawCheesecake(x,y);
				break;
			}
			updateLRTB();
			popMatrix();
		}
		
		public void drawMiso(float x, float y){
			stroke(0xff01010f);
			fill(0xff343467);
			ellipse(x,y,60,30);
			fill(0xffeaedff);
			triangle(x,y+5,x-25,y-15,x+25,y-15);
			rectMode(CENTER);
			rect(x,y+2,17,8);
			fill(0xffffda08);
			ellipse(x,y-15,50,10);
		}
		
		public void drawSushi(float x, float y){
			stroke(0xff01010f);
			fill(0xff343467);
			ellipse(x,y,60,30);
			
			fill(0xfffff0f0);
			ellipse(x,y-5,40,20);
			fill(0xffc80000);
			rectMode(CENTER);
			rect(x,y-15,40,20);
			fill(0xff010d08);
			rect(x,y-10,5,30);			
		}
		
		public void drawChicken(float x, float y){
			stroke(0xff150002);
			fill(0xffff1e2f);
			ellipse(x,y,60,30);
			fill(0xfffff7f8);
			triangle(x,y+5,x-25,y-15,x+25,y-15);
			rectMode(CENTER);
			rect(x,y+2,17,8);
			ellipse(x,y-15,50,10);
			fill(0xff7e5900);
			rect(x+10,y-17,10,10);
			rect(x-13,y-20,13,10);
			rect(x-2,y-23,19,13);
		}
		
		public void drawChococake(float x, float y){
			stroke(0xff150002);
			fill(0xffff1e2f);
			ellipse(x,y,60,30);
			fill(0xff4f2700);
			rectMode(CENTER);
			rect(x,y-5,40,20);
			rect(x,y-20,40,15);
			fill(0xfffff8f2);
			rect(x,y-5,40,2);
			
		}
		
		public void drawCheesecake(float x, float y){
			stroke(0xff150002);
			fill(0xffff1e2f);
			ellipse(x,y,60,30);
			fill(0xff92f807);
			rectMode(CENTER);
			rect(x,y-5,40,20);
			triangle(x-20,y-15,x+20,y-3,x+20,y-20);
		}
		
	}
	/**
	 * fatstack uses 0 as an empty slot and fills from index 19 down, so a nonzero index 0 means
	 * the stack is full.
	 */
	class GS{
		int difficulty = 0;
		int life = 5;
		int state = 0;		// 0 menu, 1 running, 2 chair break,
							// 3 game over, 4 you win
		int[] fatstack = new int[20];

		
		//normal game
		public void run(){
			drawChair(width/4,3*height/4+50);
			drawChair(3*width/4,3*height/4+50);
			drawMan(3*width/4,3*height/4);
			drawYou(width/4,3*height/4+50);
			drawTable();
			checkfstate();
			drawlife();
			drawstack();
		}

		/**
		 * The legs rotate outward by fall degrees about their centres. Once fall reaches 90 the
		 * legs are no longer drawn and state becomes 3, but the seat and man still draw on that
		 * frame.
		 */
		public void chairBreaks(float fall){
			drawChair(width/4,3*height/4+50);

			int x = 3*width/4;
			int y = 3*height/4+50;
			rectMode(CENTER);
			if(fall<90){

				fill(0xff552f1d);
				pushMatrix();
				translate(x-130,y-50);
				rotate(radians(-fall));
				rect(0,0,20,500);
				popMatrix();
				pushMatrix();
				translate(x+130,y-50);
				rotate(radians(fall));
				rect(0,0,20,500);
				popMatrix();
			}
			else{
				state = 3;
			}
			
			
			fill(0xffb2273c);
			// The seat drops 2 units for each unit of fall, and the man drops 3.
			rect(x, y-200+2*fall, 260, 140);
			drawMan(x,3*height/4+3*fall);
			drawManEat(x,3*height/4+3*fall);
			drawYou(width/4,3*height/4+50);
			drawTable();
			
		}
		
		public void drawlife(){
			// Hearts run leftward from the right edge, 50 pixels apart.
			for(int k=life-1;k>=0;k--){
				image(heart,width-50*(k+1),0);
			}			
		}
		
		/**
		 * Each drawn plate sits 5 half-scale units higher than the one before. The first is at y
		 * 200 (400 on screen) and x 362 (724 on screen).
		 */
		public void drawstack(){
			int level = 20;
			for(int k=fatstack.length-1;k>=0;k--){
				if(fatstack[k]!=0){
					fill(fatstack[k]);
					pushMatrix();
					scale(2);
					ellipse(((width-75)/2),(height-100)/2-100+level*5,60,30);
					level--;
					popMatrix();
				}
			}
		}
		
		/**
		 * When no slot is 0 the call leaves the stack unchanged.
		 */
		public void replaceplate(int color){
			for(int k=fatstack.length-1;k>=0;k--){
				if(fatstack[k]==0){
					fatstack[k] = color;
					break;
				}
			}
		}

		/**
		 * Both checks run, so if the last life and the last slot go on the same bite, the win (4)
		 * overrides state 2.
		 */
		public void checkgamestate(){
			if(life == 0){
				game.state = 2;
			}
			if(fatstack[0] != 0){	//stack full
				game.state = 4;
			}
		}
				
		public void checkfstate(){
			// Spawns while 5 or fewer plates exist, so up to 6 are on the table, each placed 90
			// units behind the newest one. The first plate starts at x 1.
			if(Foods.size()<=5){				
				Food f = new Food(randomF(game.difficulty));

				if(Foods.size() != 0){
						Food last = (Food) Foods.get(Foods.size()-1);
						f.pos.x = last.pos.x - 90;
				}
				Foods.add(f);
			}
			
			
			for(int k=Foods.size()-1;k>=0;k--){
				Food f = (Food) Foods.get(k);
				f.vel.x = globalvel/2;
				f.pos.x += f.vel.x;
				
				f.drawFood(f.pos.x,f.pos.y);

				// 3*width/8 is 300 half-scale units, which is 600 on screen, the man's x. The
				// plate is removed before eat so the list size is already reduced.
				if(f.pos.x > 3*width/8){ // reached the man
					Foods.remove(k);
					f.eat();
					break;
				}
					
			}
		}
		// game fx
		
		public void drawMan(int x, float y){
			fill(255);
			ellipse(x,y,400,400);
			arc(x-100,y-100,100,70,radians(70),radians(200));
			pushMatrix();
			translate(x+100,y-100);
			rotate(radians(180));
			arc(0,0,100,70,radians(160),radians(300));
			popMatrix();
			
			fill(0xfff7ebc3);
			ellipse(x,y-200,100,100);
			ellipse(x,y-280,200,200);
			pushMatrix();
			translate(x,y-260);
			rotate(radians(315));
			arc(0,0,80,80,radians(70),radians(200));
			popMatrix();
			arc(x+50, y-250, 50, 50, radians(90), radians(180));
			pushMatrix();
			translate(x-50,y-250);
			rotate(radians(270));
			arc(0,0,50,50,radians(90),radians(180));
			popMatrix();
			pushMatrix();
			translate(x,y-210);
			rotate(radians(315));
			arc(0,0,40,40,radians(70),radians(200));
			popMatrix();
			
			fill(0);
			ellipse(x-48,y-300,15,30);
			ellipse(x+48,y-300,15,30);
			
		}

		/**
		 * Redraws only the head over drawMan, with a red tongue ellipse, and takes a float y so
		 * chairBreaks can drop it with the fall.
		 */
		public void drawManEat(int x, float y){
			fill(0xfff7ebc3);
			ellipse(x,y-280,200,200);
			
			fill(255,0,0);		//tongue
			ellipse(x,y-225,80,30);
			fill(0xfff7ebc3);
			
			
			arc(x+50, y-250, 50, 50, radians(90), radians(180));
			pushMatrix();
			translate(x-50,y-250);
			rotate(radians(270));
			arc(0,0,50,50,radians(90),radians(180));
			popMatrix();

			pushMatrix();
			translate(x,y-205);
			rotate(radians(315));
			arc(0,0,40,40,radians(70),radians(200));
			popMatrix();
			
			fill(0);
			ellipse(x-48,y-300,15,30);
			ellipse(x+48,y-300,15,30);
						
		}

		public void drawYou(int x, int y){
			fill(0xff6950af);
			ellipse(x,y,200,400);
			fill(0xfff0dda0);
			ellipse(x,y-200,70,70);
			ellipse(x,y-280,200,200);
			pushMatrix();
			translate(x,y-260);
			rotate(radians(315));
			arc(0,0,80,80,radians(70),radians(200));
			popMatrix();
			fill(0);
			ellipse(x-48,y-300,15,30);
			ellipse(x+48,y-300,15,30);
		}
		
		public void drawChair(int x,int y){
			fill(0xff552f1d);
			rectMode(CENTER);
			rect(x-130,y-50,20,500);
			rect(x+130,y-50,20,500);
			fill(0xffb2273c);
			rect(x, y-200, 260, 140);
		}
		
		public void drawTable(){
			fill(0xff552f1d);
			rectMode(CENTER);
			// The width+1 rectangle in CENTER mode spans the whole window.
			rect(width/2, 4*height/5+50, width+1, 200);
			
			fill(0xff505050);
			rect(width/2, 480, width+1, 100);
		}
	}
	
	static public void main(String args[]) {
		PApplet.main(new String[] { "--bgcolor=#F0F0FF", "fat_main" });
	}


	}
