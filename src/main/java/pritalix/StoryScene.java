/*
 * Plays story scripts stored as text resources. In each line of eventStory, an optional tag (a
 * speaker name or a command word) comes before a marker, and the text to show follows it.
 * loadEventScript or loadSubScript loads a script, reads line scriptLine into GameState.lineTag
 * and lineText through parseCurrentLine then readCurrentLine, and lets the stage object run that
 * line's events. renderScript draws the line each frame, with drawScriptTag painting the backdrop
 * first. handleActionKey, handleSelectKey and handleMenuKey move scriptLine on, or act on a
 * choice, before parsing again. Almost all state sits in static GameState fields shared with the
 * rest of the game.
 */
package pritalix;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

public class StoryScene extends ActionContext {
   /**
    * renderScript sets this when it shows the completion panel for quest 35. It then hides the
    * skip hint and makes the skip key do nothing, and no method of this class clears it.
    */
   boolean skipLocked;
   /**
    * Script text. Each line ends with "\r" and one more character, which the parsers skip as a
    * pair, and the whole text ends with a '\0' that loadTextResource leaves in the last slot. Both
    * parsers stop only at that '\0', so the array must keep it.
    */
   public char[] eventStory;

   /**
    * Starts the main event for the current storyStep. The timer and every event counter below are
    * zeroed first, so no value from an earlier script carries into this one.
    */
   public void loadEventScript() {
      char[] buffer = new char[256];
      GameState.timer = 0;
      GameState.eventStep = 0;
      GameState.eventWait = 0;
      GameState.eventMoveX = 0;
      GameState.eventMoveY = 0;
      GameState.eventActor = 0;
      GameState.eventFade = 0;
      GameState.eventShake = 0;
      GameState.eventCamera = 0;
      this.eventStory = this.loadTextResource(("event/" + GameState.storyStep + "").toCharArray(), this.eventStory);
      GameState.scriptLine = 0;
      // 200 is only a provisional end. readCurrentLine lowers scriptEnd when the line it reads is
      // the last one, and until then the advance paths compare scriptLine against this bound.
      GameState.scriptEnd = 200;
      // sceneActive 1 marks a chapter event. The skip rules and the chapter-specific branches test
      // this flag, so subscripts must leave it at 0.
      GameState.sceneActive = 1;
      // parseCurrentLine must run first, because readCurrentLine depends on the textStart and
      // lineTag[0] it leaves behind.
      this.parseCurrentLine();
      this.readCurrentLine();
      // scriptReady stays false until the next renderScript call, so handleActionKey discards any
      // key pressed before the new script's first frame.
      GameState.inputPending = false;
      GameState.scriptReady = false;
      this.game.stage.runEvents();
   }

   /**
    * Same start-up sequence as loadEventScript, but for sub/<group>_<subEvent>. It sets subEvent
    * and clears sceneActive, and leaves the other event counters as they are.
    */
   public void loadSubScript(int group, int subEvent) {
      char[] buffer = new char[256];
      GameState.subEvent = subEvent;
      // For example, group 2 and subEvent 5 read /res/text/sub/2_5.txt.
      this.eventStory = this.loadTextResource(("sub/" + group + "_" + subEvent).toCharArray(), this.eventStory);
      GameState.scriptLine = 0;
      GameState.scriptEnd = 200;
      // With sceneActive at 0, every chapter check in this class (the skip rules, the chapter 3
      // choices, and the chapter 83 and 90 branches) treats the subscript as an ordinary script.
      GameState.sceneActive = 0;
      this.parseCurrentLine();
      this.readCurrentLine();
      GameState.inputPending = false;
      GameState.scriptReady = false;
      this.game.stage.runEvents();
   }

   // Copies the tag in front of the current line's text into lineTag.
   // '@' starts a three-way choice, "2." a two-way choice and '$' ends a speaker name.
   public void parseCurrentLine() {
      int pos = 0;
      int column = 0;
      // textStart must stay 0 unless a marker is found, because readCurrentLine adds it to every
      // position it reads.
      GameState.parseLine = 0;
      GameState.textStart = 0;

      // Every slot is cleared, so characters of a longer earlier tag cannot show after the new
      // tag's end.
      for(int index = 0; index < GameState.lineTag.length; ++index) {
         GameState.lineTag[index] = 0;
      }

      do {
         if(GameState.parseLine == GameState.scriptLine) {
            // Skipped characters still advance column, so later characters keep their positions
            // and the skipped slot stays 0. If that skipped slot is slot 0, the tag reads as
            // empty.
            if(column < 128 && this.eventStory[pos] != '(' && this.eventStory[pos] != ')' && (this.eventStory[pos] < '1' || this.eventStory[pos] > '9')) {
               GameState.lineTag[column] = this.eventStory[pos];
            }

            // '@' itself was copied at column, and the slot before it is zeroed. The tag therefore
            // ends at column - 2, and screenMode 8 with choice 0 opens a three-way choice.
            if(this.eventStory[pos] == '@') {
               GameState.screenMode = 8;
               this.game.skillAnimation.setMode(0);
               GameState.choice = 0;
               GameState.textStart = column;
               if(column > 0) {
                  GameState.lineTag[column - 1] = 0;
                  return;
               }

               GameState.lineTag[0] = 0;
               return;
            }

            // For "1.Yes2.No", the '1' at column 0 is skipped as a digit and ".Yes" fills columns
            // 1 to 4. The '2' at column 5 then sets textStart to 5, and lineTag[0] becomes '1',
            // giving "1.Yes". That leading '1' tells readCurrentLine to keep textStart as it is.
            if(this.eventStory[pos] == '2' && this.eventStory[pos + 1] == '.') {
               GameState.screenMode = 7;
               this.game.skillAnimation.setMode(0);
               GameState.choice = 0;
               GameState.textStart = column;
               // When "2." opens the line there is no first option. The tag is cleared instead, so
               // readCurrentLine treats the line as untagged and starts its text at column 1.
               if(column > 0) {
                  GameState.lineTag[0] = '1';
                  return;
               }

               GameState.lineTag[0] = 0;
               return;
            }

            // The '$' was copied at column, so that slot is overwritten with 0 to end the name
            // there. When '$' opens the line the tag is empty, but readCurrentLine still skips the
            // '$'.
            if(this.eventStory[pos] == '$') {
               GameState.textStart = column;
               if(column > 0) {
                  GameState.lineTag[column] = 0;
                  return;
               }

               GameState.lineTag[0] = 0;
               return;
            }
         }

         // After each step, a '\r' means the next line starts two characters on. The pair is
         // jumped over without being checked for markers.
         ++pos;
         ++column;
         if(this.eventStory[pos] == '\r') {
            ++GameState.parseLine;
            pos += 2;
            column = 0;
            GameState.lineTag[0] = 0;
         }
      } while(this.eventStory[pos] != 0);

      // Reached only when the data ends before a marker is found on line scriptLine, so the tag is
      // empty.
      GameState.lineTag[0] = 0;
   }

   // Copies the text of the current line, after its tag, into lineText.
   public void readCurrentLine() {
      int pos = 0;
      int column = 0;
      GameState.parseLine = 0;

      for(int index = 0; index < GameState.lineText.length; ++index) {
         GameState.lineText[index] = 0;
      }

      // For name lines and three-way lines, textStart is the marker's column, so adding one starts
      // the text after the '$' or '@'. For a two-way line (tag starting '1'), textStart already
      // points at the "2." that begins the second option.
      if(GameState.lineTag[0] != '1') {
         ++GameState.textStart;
      }

      while(true) {
         // This test looks at the unshifted position and counts the lines before the target. On
         // the target line, the shifted test below normally ends the copy first.
         if(this.eventStory[pos] == 0 || this.eventStory[pos] == '\r') {
            ++GameState.parseLine;
            if(GameState.parseLine > GameState.scriptLine) {
               GameState.lineText[column] = 0;
               if(this.eventStory[pos] == 0) {
                  GameState.scriptEnd = GameState.parseLine;
               }
               break;
            }

            // Steps over the '\r' and the character after it, so column restarts at the first
            // character of the next line.
            pos += 2;
            column = 0;
         }

         // With "Name$Hello", textStart is 5 here, so column 0 gets 'H' and the copy ends before
         // the shifted '\r' or '\0'.
         if(GameState.parseLine == GameState.scriptLine) {
            GameState.lineText[column] = this.eventStory[pos + GameState.textStart];
         }

         ++pos;
         ++column;
         if(GameState.parseLine != GameState.scriptLine || this.eventStory[pos + GameState.textStart] != 0 && this.eventStory[pos + GameState.textStart] != '\r') {
            continue;
         }

         GameState.lineText[column] = 0;
         if(this.eventStory[pos + GameState.textStart] == 0) {
            GameState.scriptEnd = GameState.parseLine;
         }
         break;
      }

      // Undoes the increment above, so textStart again holds the marker's column for later
      // readers.
      if(GameState.textStart != 0 && GameState.lineTag[0] != '1') {
         --GameState.textStart;
      }

      // textLines is the number of rows lineText needs at 19 characters a row. handleActionKey
      // compares textPage against it to decide when the line is finished.
      if(GameState.screenWidth > 180) {
         GameState.textLines = this.game.text.countLines(GameState.lineText, 19);
      } else {
         GameState.textLines = this.game.text.countLines(GameState.lineText, 19);
      }

      GameState.textPage = 0;
      // For a two-way choice, char 20 replaces the "1." and "2." prefixes of both options in the
      // tag and the text.
      if(GameState.screenMode == 7) {
         GameState.lineTag[0] = 20;
         GameState.lineTag[1] = 20;
         GameState.lineText[0] = 20;
         GameState.lineText[1] = 20;
      }
   }

   /**
    * drawScriptTag takes portraits, the nameplate and the dialogue strip from talkImage, so this
    * must run before dialogue is drawn. interfaceImage, if still held, is passed to checkImage. A
    * talkImage that is already loaded is kept.
    */
   public void loadTalkImages() {
      if(GameState.interfaceImage != null) {
         this.game.effects.checkImage(GameState.interfaceImage);
      }

      if(GameState.talkImage == null) {
         GameState.talkImage = this.game.effects.getCutImage("talk");
      }

   }

   /**
    * The reverse of loadTalkImages: interfaceImage is loaded only when it is missing.
    */
   public void loadInterfaceImages() {
      if(GameState.interfaceImage == null) {
         GameState.interfaceImage = this.game.effects.getCutImage("interface3");
      }

      // The talk image reference is dropped here without checkImage. It is reloaded the next
      // time loadTalkImages runs.
      if(GameState.talkImage != null) {
         GameState.talkImage = null;
      }

   }

   /**
    * Called each frame before the text is drawn. The tag is compared in turn against a fixed
    * series of command tags, and the first match chooses the backdrop. A tag that matches none is
    * treated as a speaker name or an empty tag. It then gets the dialogue strip, the three-way box
    * or the two-way strip, depending on screenMode.
    */
   public void drawScriptTag() {
      int index = 0;
      // A 100 by 60 framed window whose top edge is 80 pixels above the centre.
      if(GameState.comparePrefix(GameState.lineTag, "\u56db\u89d2\u7a97".toCharArray(), 3) == 0) {
         this.game.battleHud.drawWindowFrame(GameState.centerX - 50, GameState.centerY - 80, 100, 60, 1);
      } else if(GameState.comparePrefix(GameState.lineTag, "\u7ed3\u675f\u4efb\u52a1".toCharArray(), 4) == 0) {
         this.game.effects.setColorIndexed(0, 0, 0);
         this.game.effects.drawAnchoredImage(GameState.centerX - 60, GameState.centerY - 55, 120, 110, GameState.uiImage, 5, 80, 0, 0, 0, 0);
         this.game.effects.fillAlphaRect(GameState.centerX - 39, GameState.centerY - 24 - 15, 78, 14, 5);
         this.game.effects.fillAlphaRect(GameState.centerX - 59, GameState.centerY - 39 - 15, 118, 14, 5);
         this.game.effects.fillAlphaRect(GameState.centerX - 59, GameState.centerY - 9 - 15, 118, 79, 5);
         this.game.effects.setColorIndexed(167, 101, 0);
         this.game.effects.drawRectOutline(GameState.centerX - 60, GameState.centerY - 55, 120, 110);
         this.game.effects.drawAnchoredImage(GameState.centerX - 60 - 1, GameState.centerY - 55 - 1, 10, 10, GameState.uiImage, 17, 20, 0, 0, 0, 0);
         this.game.effects.drawAnchoredImage(GameState.centerX - 60 - 1, GameState.centerY + 45 + 1, 10, 10, GameState.uiImage, 28, 20, 0, 0, 0, 0);
         this.game.effects.drawAnchoredImage(GameState.centerX + 50 + 1, GameState.centerY - 55 - 1, 10, 10, GameState.uiImage, 39, 20, 0, 0, 0, 0);
         this.game.effects.drawAnchoredImage(GameState.centerX + 50 + 1, GameState.centerY + 45 + 1, 10, 10, GameState.uiImage, 50, 20, 0, 0, 0, 0);
      } else if(GameState.comparePrefix(GameState.lineTag, "\u4efb\u52a1".toCharArray(), 2) == 0) {
         this.game.effects.setColorIndexed(0, 0, 0);
         this.game.effects.drawAnchoredImage(GameState.centerX - 60, GameState.centerY - 40, 120, 80, GameState.uiImage, 5, 80, 0, 0, 0, 0);
         this.game.effects.fillAlphaRect(GameState.centerX - 39, GameState.centerY - 39, 78, 14, 5);
         this.game.effects.fillAlphaRect(GameState.centerX - 59, GameState.centerY - 24, 118, 14, 5);
         this.game.effects.fillAlphaRect(GameState.centerX - 59, GameState.centerY - 9, 118, 49, 5);
         this.game.effects.setColorIndexed(167, 101, 0);
         this.game.effects.drawRectOutline(GameState.centerX - 60, GameState.centerY - 40, 120, 80);
         this.game.effects.drawAnchoredImage(GameState.centerX - 60 - 1, GameState.centerY - 40 - 1, 10, 10, GameState.uiImage, 17, 20, 0, 0, 0, 0);
         this.game.effects.drawAnchoredImage(GameState.centerX - 60 - 1, GameState.centerY + 30 + 1, 10, 10, GameState.uiImage, 28, 20, 0, 0, 0, 0);
         this.game.effects.drawAnchoredImage(GameState.centerX + 50 + 1, GameState.centerY - 40 - 1, 10, 10, GameState.uiImage, 39, 20, 0, 0, 0, 0);
         this.game.effects.drawAnchoredImage(GameState.centerX + 50 + 1, GameState.centerY + 30 + 1, 10, 10, GameState.uiImage, 50, 20, 0, 0, 0, 0);
      } else if(GameState.comparePrefix(GameState.lineTag, "\u4e0b\u4e00\u8282".toCharArray(), 3) == 0) {
         this.game.effects.setColorIndexed(0, 0, 0);
         this.game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
         if(GameState.screenMode == 6) {
            this.game.effects.setColorIndexed(255, 219, 7);
            // The skip hint is hidden in scenes that cannot be skipped.
            if((GameState.storyStep != 1 || GameState.sceneActive != 1) && (GameState.storyStep != 2 || GameState.sceneActive != 1) && (GameState.storyStep != 3 || GameState.sceneActive != 1)
                  && (GameState.storyStep != 4 || GameState.sceneActive != 1) && (GameState.storyStep != 83 || GameState.sceneActive != 1) && (GameState.storyStep != 90 || GameState.sceneActive != 1 || GameState.scriptLine >= 43)
                  && (GameState.storyStep != 96 && GameState.storyStep != 103 || GameState.sceneActive != 1) && !this.skipLocked) {
               // The x works out to screenWidth - 21 (219 on a 240-pixel screen), on the bottom
               // row at screenHeight - 3.
               this.game.text.drawText(GameState.screenWidth - 42 - 22 + 43, GameState.screenHeight - 3, "\u8df3\u8fc7".toCharArray(), 0);
            }
         }
      } else if(GameState.comparePrefix(GameState.lineTag, "\u9ed1\u8272\u80cc\u666f".toCharArray(), 4) == 0) {
         this.game.effects.setColorIndexed(0, 0, 0);
         this.game.effects.fillAlphaRect(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
         if(GameState.screenMode == 6) {
            this.game.effects.setColorIndexed(255, 219, 7);
            if((GameState.storyStep != 1 || GameState.sceneActive != 1) && (GameState.storyStep != 2 || GameState.sceneActive != 1) && (GameState.storyStep != 3 || GameState.sceneActive != 1)
                  && (GameState.storyStep != 4 || GameState.sceneActive != 1) && (GameState.storyStep != 83 || GameState.sceneActive != 1) && (GameState.storyStep != 90 || GameState.sceneActive != 1 || GameState.scriptLine >= 43)
                  && (GameState.storyStep != 96 && GameState.storyStep != 103 || GameState.sceneActive != 1) && !this.skipLocked) {
               this.game.text.drawText(GameState.screenWidth - 42 - 22 + 43, GameState.screenHeight - 3, "\u8df3\u8fc7".toCharArray(), 0);
            }
         }
      } else if(GameState.comparePrefix(GameState.lineTag, "\u6e38\u620f\u901a\u5173".toCharArray(), 4) == 0) {
         // Ends play. It unloads the map and battle, rebuilds the title scene at introProgress 27,
         // and clears the canvas state. screenMode 9999 tells renderScript to do nothing more for
         // this script.
         GameState.sceneActive = 0;
         this.game.map.releaseImages();
         this.game.units.clear();
         this.game.units.closeAll();
         this.game.title = new TitleScene();
         this.game.title.setGame(this.game);
         TitleScene.introProgress = 27;
         this.game.title.loadResources();
         this.game.battleHud.resetState();
         GameState.screenMode = 9999;
         GameCanvas.screenW = 0;
         GameCanvas.screenH = 0;
         GameCanvas.keyState = 0;
         GameCanvas.frameCount = 0;
         GameCanvas.paused = false;

         // Only IOException is caught. If either end image fails to load, the failure is ignored
         // and the title music still starts.
         try {
            GameCanvas.frontImage = Image.createImage("/res/image/TheEnd.png");
            GameCanvas.backImage = Image.createImage("/res/image/TheEnd1.png");
         } catch (IOException e) {
         }

         this.game.soundPlayer.playTrack("/res/bgm/title.mid", true);
      } else {
         // Portraits are drawn only for dialogue (screenMode 6) with a named tag. Each name is
         // matched by prefix, and its portrait is cut from talkImage with its bottom edge at
         // screenHeight - 46, the top of the dialogue strip. For example, the first portrait is
         // 107 tall, so it is drawn at y = screenHeight - 153.
         if(GameState.lineTag[0] != 0 && GameState.lineTag[0] != '1' && GameState.screenMode == 6) {
            if(GameState.comparePrefix(GameState.lineTag, "\u4fee\u5947".toCharArray(), 2) == 0) {
               // Every case of each switch falls through to one body, so the character read here
               // does not change what is drawn. The switches read lineTag[5] or lineTag[9], so
               // lineTag needs at least ten slots.
               switch(GameState.lineTag[5] - 48) {
               case 0:
               case 1:
               case 2:
               case 3:
               case 4:
               case 5:
               case 6:
               case 7:
               case 8:
               case 9:
               default:
                  this.game.effects.drawAnchoredImage(0, GameState.screenHeight - 46 - 107, 90, 107, GameState.talkImage, 0, 55, 0, 0, 0, 0);
                  "\u4fee\u5947".getChars(0, 2, GameState.lineTag, 0);
               }
            } else if(GameState.comparePrefix(GameState.lineTag, "\u6d1b\u83f2\u4e9a".toCharArray(), 3) == 0) {
               switch(GameState.lineTag[5] - 48) {
               case 0:
               case 1:
               case 2:
               case 3:
               case 4:
               case 5:
               case 6:
               case 7:
               case 8:
               case 9:
               default:
                  this.game.effects.drawAnchoredImage(0, GameState.screenHeight - 46 - 90, 84, 90, GameState.talkImage, 91, 93, 0, 0, 0, 0);
                  "\u6d1b\u83f2\u4e9a".getChars(0, 3, GameState.lineTag, 0);
               }
            } else if(GameState.comparePrefix(GameState.lineTag, "\u59ec\u8389\u53f6".toCharArray(), 3) == 0) {
               switch(GameState.lineTag[9] - 48) {
               case 0:
               case 1:
               case 2:
               case 3:
               case 4:
               case 5:
               case 6:
               case 7:
               case 8:
               case 9:
               default:
                  this.game.effects.drawAnchoredImage(0, GameState.screenHeight - 46 - 92, 105, 92, GameState.talkImage, 104, 0, 0, 0, 0, 0);
                  "\u59ec\u8389\u53f6".getChars(0, 3, GameState.lineTag, 0);
               }
            } else if(GameState.comparePrefix(GameState.lineTag, "\u7eb3\u5170\u591a\u5c14".toCharArray(), 4) == 0) {
               switch(GameState.lineTag[5] - 48) {
               case 0:
               case 1:
               case 2:
               case 3:
               case 4:
               case 5:
               case 6:
               case 7:
               case 8:
               case 9:
               default:
                  this.game.effects.drawAnchoredImage(0, GameState.screenHeight - 46 - 97, 100, 97, GameState.talkImage, 176, 93, 0, 0, 0, 0);
                  "\u7eb3\u5170\u591a\u5c14".getChars(0, 4, GameState.lineTag, 0);
               }
            } else if(GameState.comparePrefix(GameState.lineTag, "\u5361\u4f26\u4e9a\u5f53\u65af".toCharArray(), 5) == 0) {
               switch(GameState.lineTag[9] - 48) {
               case 0:
               case 1:
               case 2:
               case 3:
               case 4:
               case 5:
               case 6:
               case 7:
               case 8:
               case 9:
               default:
                  this.game.effects.drawAnchoredImage(5, GameState.screenHeight - 46 - 90, 80, 90, GameState.talkImage, 210, 0, 0, 0, 0, 0);
                  "\u5361\u4f26\u4e9a\u5f53\u65af".getChars(0, 5, GameState.lineTag, 0);
               }
            } else if(GameState.comparePrefix(GameState.lineTag, "\u7ef4\u8fe6".toCharArray(), 2) == 0) {
               switch(GameState.lineTag[5] - 48) {
               case 0:
               case 1:
               case 2:
               case 3:
               case 4:
               case 5:
               case 6:
               case 7:
               case 8:
               case 9:
               // This name matches a branch but draws no portrait; it still gets the nameplate and
               // the strip below.
               default:
                  "\u7ef4\u8fe6".getChars(0, 2, GameState.lineTag, 0);
               }
            } else if(GameState.comparePrefix(GameState.lineTag, "\u5c11\u5973".toCharArray(), 2) == 0) {
               switch(GameState.lineTag[9] - 48) {
               case 0:
               case 1:
               case 2:
               case 3:
               case 4:
               case 5:
               case 6:
               case 7:
               case 8:
               case 9:
               default:
                  this.game.effects.drawAnchoredImage(0, GameState.screenHeight - 46 - 92, 105, 92, GameState.talkImage, 104, 0, 0, 0, 0, 0);
                  "\u5c11\u5973".getChars(0, 2, GameState.lineTag, 0);
               }
            }
         }

         // A 100 by 18 nameplate at the bottom right, cut from talkImage's top-left corner.
         // renderScript writes the tag inside it.
         if(GameState.lineTag[0] != 0 && GameState.lineTag[0] != '1' && GameState.screenMode == 6) {
            this.game.effects.drawAnchoredImage(GameState.screenWidth - 100, GameState.screenHeight - 64, 100, 18, GameState.talkImage, 0, 0, 0, 0, 0, 0);
         }

         // The strip is built from 30-pixel pieces taken from talkImage at x 21 and 52, two per
         // 60-pixel step starting at x 20. It is closed by 20-pixel end caps from x 0 and 83. On a
         // 240-pixel screen the loop runs columns 0 to 3 and the pieces reach x 260. The right cap
         // at x 220 is drawn after them and covers the overlap.
         if(GameState.screenMode == 7) {
            for(int column = 0; column * 60 < GameState.screenWidth - 40; ++column) {
               this.game.effects.drawAnchoredImage(column * 60 + 20, GameState.centerY - 18, 30, 36, GameState.talkImage, 21, 19, 0, 0, 0, 0);
               this.game.effects.drawAnchoredImage(column * 60 + 50, GameState.centerY - 18, 30, 36, GameState.talkImage, 52, 19, 0, 0, 0, 0);
            }

            this.game.effects.drawAnchoredImage(0, GameState.centerY - 18, 20, 36, GameState.talkImage, 0, 19, 0, 0, 0, 0);
            this.game.effects.drawAnchoredImage(GameState.screenWidth - 20, GameState.centerY - 18, 20, 36, GameState.talkImage, 83, 19, 0, 0, 0, 0);
         } else if(GameState.screenMode == 8) {
            this.game.effects.setColorIndexed(0, 0, 0);
            this.game.effects.fillAlphaRect(0, GameState.centerY - 25, GameState.screenWidth, 50, 1);
            this.game.effects.setColorIndexed(167, 101, 0);
            this.game.effects.drawRectOutline(1, GameState.centerY - 24, GameState.screenWidth - 2, 48);
            this.game.effects.drawAnchoredImage(0, GameState.centerY - 25, 10, 10, GameState.uiImage, 17, 20, 0, 0, 0, 0);
            this.game.effects.drawAnchoredImage(0, GameState.centerY + 15, 10, 10, GameState.uiImage, 28, 20, 0, 0, 0, 0);
            this.game.effects.drawAnchoredImage(GameState.screenWidth - 10, GameState.centerY - 25, 10, 10, GameState.uiImage, 39, 20, 0, 0, 0, 0);
            this.game.effects.drawAnchoredImage(GameState.screenWidth - 10, GameState.centerY + 15, 10, 10, GameState.uiImage, 50, 20, 0, 0, 0, 0);
         } else {
            // The same tiling as the two-way strip, but at y = screenHeight - 46, so it ends at
            // screenHeight - 10, just over the 11-pixel hint band.
            for(int column = 0; column * 60 < GameState.screenWidth - 40; ++column) {
               this.game.effects.drawAnchoredImage(column * 60 + 20, GameState.screenHeight - 46, 30, 36, GameState.talkImage, 21, 19, 0, 0, 0, 0);
               this.game.effects.drawAnchoredImage(column * 60 + 50, GameState.screenHeight - 46, 30, 36, GameState.talkImage, 52, 19, 0, 0, 0, 0);
            }

            this.game.effects.drawAnchoredImage(0, GameState.screenHeight - 46, 20, 36, GameState.talkImage, 0, 19, 0, 0, 0, 0);
            this.game.effects.drawAnchoredImage(GameState.screenWidth - 20, GameState.screenHeight - 46, 20, 36, GameState.talkImage, 83, 19, 0, 0, 0, 0);
         }

         if(GameState.screenMode == 6) {
            this.game.effects.setColorIndexed(0, 0, 0);
            this.game.effects.fillAlphaRect(0, GameState.screenHeight - 11, GameState.screenWidth, 11, 0);
            this.game.effects.setColorIndexed(255, 219, 7);
            // Like the two backdrop branches above, this list also excludes chapter 83. In
            // chapter 90's main event the hint appears only from line 43 onward.
            if((GameState.storyStep != 1 || GameState.sceneActive != 1) && (GameState.storyStep != 2 || GameState.sceneActive != 1) && (GameState.storyStep != 3 || GameState.sceneActive != 1)
                  && (GameState.storyStep != 4 || GameState.sceneActive != 1) && (GameState.storyStep != 83 || GameState.sceneActive != 1)
                  && (GameState.storyStep != 90 || GameState.sceneActive != 1 || GameState.scriptLine >= 43)
                  && (GameState.storyStep != 96 && GameState.storyStep != 103 || GameState.sceneActive != 1) && !this.skipLocked) {
               // The x works out to screenWidth - 27, six pixels left of the hint drawn in the two
               // backdrop branches.
               this.game.text.drawText(GameState.screenWidth - 48 - 22 + 43, GameState.screenHeight - 3, "\u8df3\u8fc7".toCharArray(), 0);
            }
         }
      }

   }

   /**
    * Called once a frame. Setting scriptReady lets keys through from now on. While the stage is
    * busy, keys are cleared and the story is hidden. Otherwise stage.tick decides: 1 hides the
    * story, 2 shows it without drawing this line, and any other result draws the backdrop and then
    * the text in the layout for its tag or screenMode.
    */
   public void renderScript() {
      int index = 0;
      GameState.scriptReady = true;
      if(this.game.stage.isBusy()) {
         this.game.skillAnimation.clearKeys();
         GameState.storyVisible = false;
      } else {
         GameState.storyVisible = true;
         int state = this.game.stage.tick();
         if(state == 1) {
            GameState.storyVisible = false;
         } else if(state == 2) {
            GameState.storyVisible = true;
         } else {
            GameState.storyVisible = true;
            this.drawScriptTag();
            this.game.effects.setColorIndexed(255, 255, 255);
            // Window text is centred at centerX + 2, 50 pixels above the centre, and raised 6
            // pixels for each row past the first. With 3 rows of 8 characters, y is centerY - 62,
            // but only 2 rows are drawn.
            if(GameState.comparePrefix(GameState.lineTag, "\u56db\u89d2\u7a97".toCharArray(), 3) == 0) {
               int lineCount = this.game.text.countLines(GameState.lineText, 8);
               this.game.text.drawWrappedLines(GameState.centerX + 2, GameState.centerY - (lineCount - 1) * 6 - 50, 16, GameState.lineText, 8, GameState.textPage, 2, 1);
            } else if(GameState.comparePrefix(GameState.lineTag, "\u7ed3\u675f\u4efb\u52a1".toCharArray(), 4) == 0) {
               // The line's text holds the quest index, so "12" shows quests[12]. Showing quest 35
               // sets skipLocked, and nothing in this class clears it.
               int questId = GameState.parseChars(GameState.lineText);
               if(questId == 35) {
                  this.skipLocked = true;
               }

               this.game.effects.setColorIndexed(0, 255, 0);
               this.game.text.drawText(GameState.centerX, GameState.centerY - 30, "\u5b8c\u6210\u4efb\u52a1".toCharArray(), 1);
               this.game.effects.setColorIndexed(255, 255, 0);
               // The title sits 15 pixels above the header. The two amount rows below are at
               // centerY - 13 and centerY + 2 and come from the quest's seed and index fields.
               this.game.text.drawText(GameState.centerX, GameState.centerY - 45, GameState.quests[questId].title.toCharArray(), 1);
               this.game.effects.setColorIndexed(0, 255, 0);
               char[] rewardText = ("\u83b7\u5f97\u7ecf\u9a8c +" + GameState.quests[questId].seed).toCharArray();
               this.game.text.drawText(GameState.centerX - 56, GameState.centerY - 13, rewardText, 0);
               this.game.effects.setColorIndexed(255, 255, 0);
               char[] goldText = ("\u83b7\u5f97\u91d1\u94b1 +" + GameState.quests[questId].index).toCharArray();
               this.game.text.drawText(GameState.centerX - 56, GameState.centerY + 2, goldText, 0);
               this.game.effects.setColorIndexed(255, 255, 255);

               // A quest always has three reward slots. Type 1 indexes slotData, type 2 indexes
               // itemTemplates, and any other type draws an empty row.
               for(int reward = 0; reward < 3; ++reward) {
                  char[] itemText = "".toCharArray();
                  if(GameState.quests[questId].unitIds[reward] == 1) {
                     itemText = (GameState.slotData[GameState.quests[questId].xs[reward]].name + " " + GameState.quests[questId].ys[reward] + "\u4e2a").toCharArray();
                  } else if(GameState.quests[questId].unitIds[reward] == 2) {
                     itemText = (GameState.itemTemplates[GameState.quests[questId].xs[reward]].label + " " + GameState.quests[questId].ys[reward] + "\u4e2a").toCharArray();
                  }

                  // Reward rows are 15 pixels apart, at centerY + 17, + 32 and + 47, all inside
                  // the panel that ends at centerY + 55.
                  this.game.text.drawText(GameState.centerX - 56, GameState.centerY + 17 + reward * 15, itemText, 0);
               }
            } else if(GameState.comparePrefix(GameState.lineTag, "\u4efb\u52a1".toCharArray(), 2) == 0) {
               // unlocked picks which of the two header texts is shown: gold when true, green when
               // false.
               int questId = GameState.parseChars(GameState.lineText);
               if(GameState.quests[questId].unlocked) {
                  this.game.effects.setColorIndexed(255, 210, 112);
                  this.game.text.drawText(GameState.centerX, GameState.centerY - 30, "\u4e3b\u7ebf\u4efb\u52a1".toCharArray(), 1);
               } else {
                  this.game.effects.setColorIndexed(0, 255, 0);
                  this.game.text.drawText(GameState.centerX, GameState.centerY - 30, "\u652f\u7ebf\u4efb\u52a1".toCharArray(), 1);
               }

               this.game.effects.setColorIndexed(255, 255, 0);
               this.game.text.drawText(GameState.centerX, GameState.centerY - 15, GameState.quests[questId].title.toCharArray(), 1);
               this.game.effects.setColorIndexed(255, 255, 255);
               // The quest description wraps at 10 characters a row, with rows 15 pixels apart and
               // at most 3 rows shown.
               this.game.text.drawWrappedLinesWithSpacing(GameState.centerX - 56, GameState.centerY - 15 + 5, 15, GameState.quests[questId].text.toCharArray(), 10, 0, 3, 0);
            } else if(GameState.comparePrefix(GameState.lineTag, "\u4e0b\u4e00\u8282".toCharArray(), 3) == 0) {
               this.game.effects.setColorIndexed(255, 255, 255);
               // scrollOffset starts at 0 and rises 2 pixels a frame, so it hits 320 exactly after
               // 160 frames. visibleLines grows by one row every 16 pixels (3 rows at offset 48)
               // and never exceeds textLines.
               GameState.scrollOffset += 2;
               GameState.visibleLines = GameState.scrollOffset / 16;
               if(GameState.visibleLines > GameState.textLines) {
                  GameState.visibleLines = GameState.textLines;
               }

               // textY is where the text comes to rest, centred on the screen; with 6 rows it is
               // centerY + topOffset - 48.
               int textY = GameState.centerY + GameState.topOffset - GameState.textLines / 2 * 16;
               // The rising text is drawn from screenHeight - 24 - scrollOffset with only
               // visibleLines rows while two things hold: it is still below its rest point, and no
               // confirm has set scrollDone. Otherwise scrollDone is set and all rows are drawn at
               // textY.
               if(textY < GameState.screenHeight - 24 - GameState.scrollOffset && GameState.scrollDone == 0) {
                  this.game.text.drawWrappedLines(23, GameState.screenHeight - 24 - GameState.scrollOffset, 16, GameState.lineText, GameState.screenWidth / 14, GameState.textPage, GameState.visibleLines, 0);
               } else {
                  GameState.scrollDone = 1;
                  this.game.text.drawWrappedLines(23, textY, 16, GameState.lineText, GameState.screenWidth / 14, GameState.textPage, GameState.textLines, 0);
               }

               if(GameState.scrollOffset == 320) {
                  if(GameState.storyStep == 0 && GameState.scriptLine == 59) {
                     this.game.stage.resetState();
                  } else {
                     GameState.scrollDone = 0;
                     GameState.scrollOffset = 0;
                     ++GameState.scriptLine;
                     GameState.textPage = 0;
                     GameState.textLines = 0;
                     // When checkTrigger returns true, the method returns before the next line
                     // is parsed, so the caller that performed the jump is left to load the new
                     // script.
                     if(this.game.stage.checkTrigger()) {
                        return;
                     }

                     if(GameState.scriptLine >= GameState.scriptEnd) {
                        this.game.stage.resetState();
                     } else {
                        this.game.stage.runEvents();
                     }

                     // The same sequence as startLine, run after scrollDone and scrollOffset are
                     // reset for the next line.
                     this.parseCurrentLine();
                     this.readCurrentLine();
                  }
               }

               // Draws a fast-forward label at the bottom left. Three 6-pixel black bands follow,
               // from screenHeight - 36 to screenHeight - 18, with last arguments 3, 2 and 1,
               // where the rising text comes in.
               this.game.effects.setColorIndexed(255, 255, 255);
               this.game.text.drawText(3, GameState.screenHeight - 3, "\u5feb\u8fdb".toCharArray(), 0);
               this.game.effects.setColorIndexed(0, 0, 0);
               this.game.effects.fillAlphaRect(0, GameState.screenHeight - 24 - 12, GameState.screenWidth, 6, 3);
               this.game.effects.fillAlphaRect(0, GameState.screenHeight - 24 - 6, GameState.screenWidth, 6, 2);
               this.game.effects.fillAlphaRect(0, GameState.screenHeight - 24, GameState.screenWidth, 6, 1);
            } else if(GameState.comparePrefix(GameState.lineTag, "\u9ed1\u8272\u80cc\u666f".toCharArray(), 4) == 0) {
               // The text is centred on centerX with up to 4 rows of screenWidth / 6 characters.
               // The vertical offset counts rows at screenWidth / 12 instead. On a 240-pixel
               // screen the rows hold 40 characters, while the offset uses rows of 20.
               int lineCount = this.game.text.countLines(GameState.lineText, GameState.screenWidth / 12);
               this.game.text.drawWrappedLines(GameState.centerX, GameState.centerY - (lineCount - 1) * 6, 16, GameState.lineText, GameState.screenWidth / 6, GameState.textPage, 4, 1);
            } else if(GameState.comparePrefix(GameState.lineTag, "\u6e38\u620f\u901a\u5173".toCharArray(), 4) == 0) {
               GameState.screenMode = 9999;
            } else if(GameState.screenMode == 7) {
               // The 14-pixel highlight covers the first option at choice 0 (top at centerY - 14,
               // tag drawn at centerY - 5). At choice 1 it covers the second option (top at
               // centerY, text at centerY + 9).
               this.game.effects.setColorIndexed(201, 54, 54);
               this.game.effects.fillAlphaRect(5, GameState.centerY - 14 + GameState.choice * 14, GameState.screenWidth - 10, 14, 1);
               this.game.effects.setColorIndexed(255, 255, 255);
               this.game.text.drawText(10, GameState.centerY - 5, GameState.lineTag, 0);
               this.game.text.drawText(10, GameState.centerY + 9, GameState.lineText, 0);
            } else if(GameState.screenMode == 8) {
               this.game.effects.setColorIndexed(201, 54, 54);
               this.game.effects.fillAlphaRect(5, GameState.centerY - 21 + GameState.choice * 14, GameState.screenWidth - 10, 14, 1);
               this.game.effects.setColorIndexed(255, 255, 255);
               if(GameState.storyStep == 3 && GameState.sceneActive == 1 && GameState.scriptLine == 21) {
                  this.game.text.drawText(10, GameState.centerY - 12, "\u624b\u52a8&\u5feb\u6377\u952e".toCharArray(), 0);
                  this.game.text.drawText(10, GameState.centerY + 2, "\u5feb\u6377\u952e\u65bd\u653e".toCharArray(), 0);
                  this.game.text.drawText(10, GameState.centerY + 16, "\u624b\u52a8\u65bd\u653e".toCharArray(), 0);
               } else if(GameState.storyStep == 3 && GameState.sceneActive == 1 && GameState.scriptLine == 24) {
                  this.game.text.drawText(10, GameState.centerY - 12, "\u5251\u548c\u76fe".toCharArray(), 0);
                  this.game.text.drawText(10, GameState.centerY + 2, "\u53cc\u624b\u5251".toCharArray(), 0);
                  this.game.text.drawText(10, GameState.centerY + 16, "\u53cc\u624b\u65a7".toCharArray(), 0);
               }
            } else {
               // For plain dialogue, the name is drawn in the nameplate and the text below it.
               // drawWrappedLinesWithSpacing shows only the current textPage row.
               this.game.text.drawText(GameState.screenWidth - 48, GameState.screenHeight - 53 - 8 + 10, GameState.lineTag, 1);
               // Wider screens put the text 8 pixels from the left edge and 41 above the bottom;
               // narrower ones put it 5 pixels in and 48 above.
               if(GameState.screenWidth > 180) {
                  this.game.text.drawWrappedLinesWithSpacing(8, GameState.screenHeight - 35 - 6, 14, GameState.lineText, 19, GameState.textPage, 1, 0);
               } else {
                  this.game.text.drawWrappedLinesWithSpacing(5, GameState.screenHeight - 48, 14, GameState.lineText, 19, GameState.textPage, 1, 0);
               }
            }
         }
      }
   }

   /**
    * Until renderScript has run for the current script, keys are cleared and ignored. Key -7 calls
    * stage.updateGameState unless the chapter or skipLocked forbids skipping. The confirm keys
    * (-6, -5, and 53, the Canvas code for the 5 key) advance the line. Once the script is ready,
    * inputPending is cleared after any key.
    */
   public void handleActionKey(int key) {
      if(!GameState.scriptReady) {
         this.game.skillAnimation.clearKeys();
      } else {
         switch(key) {
         case -7:
            // Some scenes cannot be skipped.
            if(GameState.storyStep == 1 && GameState.sceneActive == 1 || GameState.storyStep == 2 && GameState.sceneActive == 1 || GameState.storyStep == 3 && GameState.sceneActive == 1
                  || GameState.storyStep == 4 && GameState.sceneActive == 1 || GameState.storyStep == 83 && GameState.sceneActive == 1
                  || GameState.storyStep == 90 && GameState.sceneActive == 1 && GameState.scriptLine < 43
                  || (GameState.storyStep == 96 || GameState.storyStep == 103) && GameState.sceneActive == 1 || this.skipLocked) {
               break;
            }

            this.game.stage.updateGameState();
            break;
         case -6:
         case -5:
         case 53:
            // On scrolling text, the first confirm only completes the scroll, and renderScript
            // then draws every row at rest. The second confirm moves to the next line.
            if(GameState.comparePrefix(GameState.lineTag, "\u4e0b\u4e00\u8282".toCharArray(), 3) == 0) {
               if(GameState.scrollDone == 0) {
                  GameState.scrollDone = 1;
                  break;
               }

               if(GameState.storyStep == 0 && GameState.scriptLine == 59) {
                  this.game.stage.resetState();
                  break;
               }

               GameState.scrollDone = 0;
               GameState.scrollOffset = 0;
               ++GameState.scriptLine;
               this.startLine();
               break;
            }

            // Confirm does nothing on the end-of-game tag.
            if(GameState.comparePrefix(GameState.lineTag, "\u6e38\u620f\u901a\u5173".toCharArray(), 4) == 0) {
               break;
            }

            // Each press adds 2 to textPage. With textLines 5, presses take it to 2, 4 and then 6,
            // so the third press moves to the next line.
            GameState.textPage += 2;
            if(GameState.textPage >= GameState.textLines) {
               ++GameState.scriptLine;
               this.startLine();
            }
            break;
         default:
            break;
         }

         GameState.inputPending = false;
      }
   }

   /**
    * Goes on to the line that scriptLine has just been moved to: its events run (or the script
    * ends) and it is read. The confirm key, a tutorial line that waits for a move and a fight that
    * a script line started go on this way.
    */
   public void startLine() {
      GameState.textPage = 0;
      GameState.textLines = 0;
      if(!this.game.stage.checkTrigger()) {
         // scriptEnd is set once the last line has been read, so going past it calls resetState.
         // The parse and read below still run on the new scriptLine.
         if(GameState.scriptLine >= GameState.scriptEnd) {
            this.game.stage.resetState();
         } else {
            this.game.stage.runEvents();
         }

         this.parseCurrentLine();
         this.readCurrentLine();
      }
   }

   /**
    * Handles keys during a two-way choice. Confirm returns to screenMode 6 and acts on the current
    * choice. With the first option, chapter 3 loads a map; otherwise the first quest-and-map
    * condition that holds calls slotController.activate and moves one line on. With the second
    * option, the same conditions call setFinished and jump to a fixed line. The up and down keys
    * only flip choice between 0 and 1.
    */
   public void handleSelectKey(int key) {
      switch(key) {
      case -6:
      case -5:
      case 53:
         GameState.screenMode = 6;
         this.game.skillAnimation.setMode(0);
         if(GameState.choice == 0) {
            if(GameState.storyStep == 3) {
               if(GameState.scriptLine == 7) {
                  ++GameState.scriptLine;
               }

               this.game.map.loadMap(189);
               // scrollX is centerX - 160 and posX is scrollX + 160, so posX ends up equal to
               // centerX. scrollY centres the map rows vertically, then shifts by the extra rows,
               // topOffset and bottomMargin. posY sits 80 pixels below scrollY.
               GameState.scrollX = -160 + GameState.centerX;
               GameState.scrollY = 0 - ((GameState.mapRows + GameState.extraRows) * 16 - GameState.screenHeight) / 2 + GameState.extraRows * 16 + GameState.topOffset - GameState.bottomMargin;
               GameState.posX = GameState.scrollX + 160;
               GameState.posY = GameState.scrollY + 80;
               GameState.facing = 0;
               this.game.battleAnimator.refresh();
            } else if(GameState.questStates[7] == 3 && GameState.questStates[2] == 0 && GameState.currentMapId == 3) {
               this.game.slotController.activate(2);
               ++GameState.scriptLine;
            } else if(GameState.questStates[1] == 1 && GameState.questStates[5] == 0 && GameState.currentMapId == 4) {
               this.game.slotController.activate(5);
               ++GameState.scriptLine;
            } else if(GameState.questStates[1] == 1 && GameState.questStates[3] == 0 && GameState.currentMapId == 5) {
               this.game.slotController.activate(3);
               ++GameState.scriptLine;
            } else if(GameState.questStates[1] == 1 && GameState.questStates[4] == 0 && GameState.currentMapId == 6) {
               this.game.slotController.activate(4);
               ++GameState.scriptLine;
            } else if(GameState.questStates[17] == 1 && GameState.questStates[18] == 0 && GameState.currentMapId == 15) {
               this.game.slotController.activate(18);
               ++GameState.scriptLine;
            } else if(GameState.questStates[17] == 1 && GameState.questStates[19] == 0 && GameState.currentMapId == 18) {
               this.game.slotController.activate(19);
               ++GameState.scriptLine;
            } else if(GameState.questStates[17] == 1 && GameState.questStates[20] == 0 && GameState.currentMapId == 19) {
               this.game.slotController.activate(20);
               ++GameState.scriptLine;
            } else if(GameState.questStates[24] == 1 && GameState.questStates[60] == 0 && GameState.currentMapId == 27) {
               this.game.slotController.activate(60);
               ++GameState.scriptLine;
            } else if(GameState.questStates[24] == 1 && GameState.questStates[61] == 0 && GameState.currentMapId == 28) {
               this.game.slotController.activate(61);
               ++GameState.scriptLine;
            } else if(GameState.questStates[24] == 1 && GameState.questStates[62] == 0 && GameState.currentMapId == 29) {
               this.game.slotController.activate(62);
               ++GameState.scriptLine;
            } else if(GameState.questStates[31] == 1 && GameState.questStates[33] == 0 && GameState.currentMapId == 32) {
               this.game.slotController.activate(33);
               ++GameState.scriptLine;
            } else if(GameState.questStates[46] == 1 && GameState.questStates[33] == 3 && GameState.questStates[47] == 0 && GameState.currentMapId == 32) {
               this.game.slotController.activate(47);
               ++GameState.scriptLine;
            } else if(GameState.questStates[31] == 1 && GameState.questStates[32] == 0 && GameState.currentMapId == 33) {
               this.game.slotController.activate(32);
               ++GameState.scriptLine;
            } else if(GameState.questStates[31] == 1 && GameState.questStates[34] == 0 && GameState.currentMapId == 34) {
               this.game.slotController.activate(34);
               ++GameState.scriptLine;
            } else if(GameState.questStates[37] == 1 && GameState.questStates[40] == 0 && GameState.currentMapId == 61) {
               this.game.slotController.activate(40);
               ++GameState.scriptLine;
            } else if(GameState.questStates[40] == 3 && GameState.questStates[41] == 0 && GameState.currentMapId == 61) {
               this.game.slotController.activate(41);
               ++GameState.scriptLine;
            } else if(GameState.questStates[45] == 1 && GameState.questStates[41] == 3 && GameState.questStates[48] == 0 && GameState.currentMapId == 61) {
               this.game.slotController.activate(48);
               ++GameState.scriptLine;
            } else if(GameState.questStates[37] == 1 && GameState.questStates[38] == 0 && GameState.currentMapId == 62) {
               this.game.slotController.activate(38);
               ++GameState.scriptLine;
            } else if(GameState.questStates[37] == 1 && GameState.questStates[39] == 0 && GameState.currentMapId == 63) {
               this.game.slotController.activate(39);
               ++GameState.scriptLine;
            } else if(GameState.level >= 60 && GameState.questStates[49] == 0 && GameState.currentMapId == 55) {
               this.game.slotController.activate(49);
               ++GameState.scriptLine;
            } else {
               // When nothing matches, the chapter 83 main event ends here through resetState
               // without parsing. The chapter 90 main event activates 56 and moves one line on.
               // Any other script parses the same line again.
               if(GameState.storyStep == 83 && GameState.sceneActive == 1) {
                  this.game.stage.resetState();
                  return;
               }

               if(GameState.storyStep == 90 && GameState.sceneActive == 1) {
                  this.game.slotController.activate(56);
                  ++GameState.scriptLine;
               }
            }
         } else if(GameState.storyStep == 3) {
            if(GameState.scriptLine == 7) {
               // Because scriptLine is 7 here, both the scriptLine < 21 and scriptLine < 24 tests
               // below pass. First, every equipped bag item whose slotData category is below 10 or
               // exactly 11 is unequipped.
               for(int slot = 0; slot < GameState.itemCount; ++slot) {
                  if(GameState.bag[slot].equipped == 1 && (GameState.slotData[GameState.bag[slot].itemId].category < 10 || GameState.slotData[GameState.bag[slot].itemId].category == 11)) {
                     GameState.bag[slot].equipped = 0;
                  }
               }

               if(GameState.scriptLine < 21) {
                  GameState.settings[3] = 0;
               }

               // Equipment entries 0 and 2 are reset, then bag items are matched. Kind 1 item 0
               // goes to slot 0 and kind 1 item 58 to slot 2; kind 2 items 0 and 3 go to quick
               // slots 4 and 6, where a later matching bag slot replaces an earlier one. Quick
               // slots 0 and 5 then get the fixed type 1 entries 4 and 9.
               if(GameState.scriptLine < 24) {
                  GameState.equippedIds[0] = 0;
                  GameState.equippedIds[2] = -1;
                  GameState.equippedEntries[0] = 0;
                  GameState.equippedEntries[2] = -1;

                  for(int slot = 0; slot < GameState.itemCount; ++slot) {
                     if(GameState.bag[slot].kind == 1 && GameState.bag[slot].itemId == 0 && GameState.bag[slot].equipped == 0) {
                        this.game.battle.assignSlot(0, slot);
                     } else if(GameState.bag[slot].kind == 1 && GameState.bag[slot].itemId == 58 && GameState.bag[slot].equipped == 0) {
                        this.game.battle.assignSlot(2, slot);
                     } else if(GameState.bag[slot].kind == 2 && GameState.bag[slot].itemId == 0) {
                        GameState.quickSlotTypes[4] = 0;
                        GameState.quickSlotIds[4] = slot;
                     } else if(GameState.bag[slot].kind == 2 && GameState.bag[slot].itemId == 3) {
                        GameState.quickSlotTypes[6] = 0;
                        GameState.quickSlotIds[6] = slot;
                     }
                  }

                  GameState.quickSlotTypes[0] = 1;
                  GameState.quickSlotIds[0] = 4;
                  GameState.quickSlotTypes[5] = 1;
                  GameState.quickSlotIds[5] = 9;
               }

               // Leaves the script, switches to the interface images and starts tutorial step 6.
               // The break skips the parse at the end of the case, because sceneActive and
               // scriptLine were reset above.
               GameState.sceneActive = 0;
               GameState.scriptLine = 0;
               this.loadInterfaceImages();
               GameState.screenMode = 9;
               GameState.storeState = 50;
               GameState.fadeStep = 6;
               break;
            }
         } else if(GameState.questStates[7] == 3 && GameState.questStates[2] == 0 && GameState.currentMapId == 3) {
            this.game.slotController.setFinished(2);
            GameState.scriptLine = 12;
         } else if(GameState.questStates[1] == 1 && GameState.questStates[5] == 0 && GameState.currentMapId == 4) {
            this.game.slotController.setFinished(5);
            GameState.scriptLine = 7;
         } else if(GameState.questStates[1] == 1 && GameState.questStates[3] == 0 && GameState.currentMapId == 5) {
            this.game.slotController.setFinished(3);
            GameState.scriptLine = 12;
         } else if(GameState.questStates[1] == 1 && GameState.questStates[4] == 0 && GameState.currentMapId == 6) {
            this.game.slotController.setFinished(4);
            GameState.scriptLine = 6;
         } else if(GameState.questStates[17] == 1 && GameState.questStates[18] == 0 && GameState.currentMapId == 15) {
            this.game.slotController.setFinished(18);
            GameState.scriptLine = 6;
         } else if(GameState.questStates[17] == 1 && GameState.questStates[19] == 0 && GameState.currentMapId == 18) {
            this.game.slotController.setFinished(19);
            GameState.scriptLine = 13;
         } else if(GameState.questStates[17] == 1 && GameState.questStates[20] == 0 && GameState.currentMapId == 19) {
            this.game.slotController.setFinished(20);
            GameState.scriptLine = 8;
         } else if(GameState.questStates[24] == 1 && GameState.questStates[60] == 0 && GameState.currentMapId == 27) {
            this.game.slotController.setFinished(60);
            GameState.scriptLine = 6;
         } else if(GameState.questStates[24] == 1 && GameState.questStates[61] == 0 && GameState.currentMapId == 28) {
            this.game.slotController.setFinished(61);
            GameState.scriptLine = 7;
         } else if(GameState.questStates[24] == 1 && GameState.questStates[62] == 0 && GameState.currentMapId == 29) {
            this.game.slotController.setFinished(62);
            GameState.scriptLine = 6;
         } else if(GameState.questStates[31] == 1 && GameState.questStates[33] == 0 && GameState.currentMapId == 32) {
            this.game.slotController.setFinished(33);
            GameState.scriptLine = 6;
            this.game.battleAnimator.refresh();
         } else if(GameState.questStates[46] == 1 && GameState.questStates[33] == 3 && GameState.questStates[47] == 0 && GameState.currentMapId == 32) {
            this.game.slotController.setFinished(47);
            GameState.scriptLine = 6;
         } else if(GameState.questStates[31] == 1 && GameState.questStates[32] == 0 && GameState.currentMapId == 33) {
            this.game.slotController.setFinished(32);
            GameState.scriptLine = 10;
            this.game.battleAnimator.refresh();
         } else if(GameState.questStates[31] == 1 && GameState.questStates[34] == 0 && GameState.currentMapId == 34) {
            this.game.slotController.setFinished(34);
            GameState.scriptLine = 13;
            this.game.battleAnimator.refresh();
         } else if(GameState.questStates[37] == 1 && GameState.questStates[40] == 0 && GameState.currentMapId == 61) {
            this.game.slotController.setFinished(40);
            GameState.scriptLine = 9;
         } else if(GameState.questStates[40] == 3 && GameState.questStates[41] == 0 && GameState.currentMapId == 61) {
            this.game.slotController.setFinished(41);
            GameState.scriptLine = 6;
         } else if(GameState.questStates[45] == 1 && GameState.questStates[41] == 3 && GameState.questStates[48] == 0 && GameState.currentMapId == 61) {
            this.game.slotController.setFinished(48);
            GameState.scriptLine = 6;
         } else if(GameState.questStates[37] == 1 && GameState.questStates[38] == 0 && GameState.currentMapId == 62) {
            this.game.slotController.setFinished(38);
            GameState.scriptLine = 17;
         } else if(GameState.questStates[37] == 1 && GameState.questStates[39] == 0 && GameState.currentMapId == 63) {
            this.game.slotController.setFinished(39);
            GameState.scriptLine = 7;
         } else if(GameState.level >= 60 && GameState.questStates[49] == 0 && GameState.currentMapId == 55) {
            this.game.slotController.setFinished(49);
            GameState.scriptLine = 11;
         } else {
            if(GameState.storyStep == 83 && GameState.sceneActive == 1) {
               this.game.units.init();
               return;
            }

            if(GameState.storyStep == 90 && GameState.sceneActive == 1) {
               this.game.slotController.activate(58);
               GameState.scriptLine = 81;
            }
         }

         // screenMode was set to 6 above, so if the new line is another choice, the parse switches
         // the mode back to 7 or 8.
         this.parseCurrentLine();
         this.readCurrentLine();
         break;
      case -2:
      case 56:
         // The up and down keys (56 and 50 are the Canvas codes for 8 and 2) both flip choice the
         // same way, since there are only two options.
         if(GameState.choice != 0) {
            GameState.choice = 0;
         } else {
            GameState.choice = 1;
         }
         break;
      case -1:
      case 50:
         if(GameState.choice != 0) {
            GameState.choice = 0;
         } else {
            GameState.choice = 1;
         }
         break;
      default:
         break;
      }

   }

   public void handleMenuKey(int key) {
      int index = 0;

      switch(key) {
      case -6:
      case -5:
      case 53:
         GameState.screenMode = 6;
         this.game.skillAnimation.setMode(0);
         // Line 21 of the chapter 3 main event stores the choice in settings[3] as 0, 1 or 2.
         if(GameState.storyStep == 3 && GameState.sceneActive == 1 && GameState.scriptLine == 21) {
            if(GameState.choice == 0) {
               GameState.settings[3] = 0;
            } else if(GameState.choice == 1) {
               GameState.settings[3] = 1;
            } else {
               GameState.settings[3] = 2;
            }

            ++GameState.scriptLine;
         } else if(GameState.storyStep == 3 && GameState.sceneActive == 1 && GameState.scriptLine == 24) {
            if(GameState.choice == 0) {
               for(index = 0; index < GameState.itemCount; ++index) {
                  if(GameState.bag[index].kind == 1 && GameState.bag[index].itemId == 0 && GameState.bag[index].equipped == 0) {
                     this.game.battle.assignSlot(0, index);
                  } else if(GameState.bag[index].kind == 1 && GameState.bag[index].itemId == 58 && GameState.bag[index].equipped == 0) {
                     this.game.battle.assignSlot(2, index);
                  } else if(GameState.bag[index].kind == 2 && GameState.bag[index].itemId == 0) {
                     GameState.quickSlotTypes[4] = 0;
                     GameState.quickSlotIds[4] = index;
                  } else if(GameState.bag[index].kind == 2 && GameState.bag[index].itemId == 3) {
                     GameState.quickSlotTypes[6] = 0;
                     GameState.quickSlotIds[6] = index;
                  }
               }

               // With extraSkills, quick slots 0 and 1 get entries 4 and 7.
               if(GameState.extraSkills) {
                  GameState.quickSlotTypes[0] = 1;
                  GameState.quickSlotIds[0] = 4;
                  GameState.quickSlotTypes[1] = 1;
                  GameState.quickSlotIds[1] = 7;
               }

               GameState.quickSlotTypes[2] = 1;
               GameState.quickSlotIds[2] = 6;
               GameState.quickSlotTypes[5] = 1;
               GameState.quickSlotIds[5] = 9;
            } else if(GameState.choice == 1) {
               for(index = 0; index < GameState.itemCount; ++index) {
                  if(GameState.bag[index].kind == 1 && GameState.bag[index].itemId == 1 && GameState.bag[index].equipped == 0) {
                     this.game.battle.assignSlot(0, index);
                  } else if(GameState.bag[index].kind == 2 && GameState.bag[index].itemId == 0) {
                     GameState.quickSlotTypes[4] = 0;
                     GameState.quickSlotIds[4] = index;
                  } else if(GameState.bag[index].kind == 2 && GameState.bag[index].itemId == 3) {
                     GameState.quickSlotTypes[6] = 0;
                     GameState.quickSlotIds[6] = index;
                  }
               }

               // With extraSkills, quick slots 0, 1 and 3 get entries 4, 5 and 8.
               if(GameState.extraSkills) {
                  GameState.quickSlotTypes[0] = 1;
                  GameState.quickSlotIds[0] = 4;
                  GameState.quickSlotTypes[1] = 1;
                  GameState.quickSlotIds[1] = 5;
                  GameState.quickSlotTypes[3] = 1;
                  GameState.quickSlotIds[3] = 8;
               }

               GameState.quickSlotTypes[2] = 1;
               GameState.quickSlotIds[2] = 6;
               GameState.quickSlotTypes[5] = 1;
               GameState.quickSlotIds[5] = 9;
            } else {
               for(index = 0; index < GameState.itemCount; ++index) {
                  if(GameState.bag[index].kind == 1 && GameState.bag[index].itemId == 125 && GameState.bag[index].equipped == 0) {
                     this.game.battle.assignSlot(0, index);
                  } else if(GameState.bag[index].kind == 2 && GameState.bag[index].itemId == 0) {
                     GameState.quickSlotTypes[4] = 0;
                     GameState.quickSlotIds[4] = index;
                  } else if(GameState.bag[index].kind == 2 && GameState.bag[index].itemId == 3) {
                     GameState.quickSlotTypes[6] = 0;
                     GameState.quickSlotIds[6] = index;
                  }
               }

               // With extraSkills, quick slots 0 and 1 get entries 5 and 8.
               if(GameState.extraSkills) {
                  GameState.quickSlotTypes[0] = 1;
                  GameState.quickSlotIds[0] = 5;
                  GameState.quickSlotTypes[1] = 1;
                  GameState.quickSlotIds[1] = 8;
               }

               GameState.quickSlotTypes[2] = 1;
               GameState.quickSlotIds[2] = 6;
               GameState.quickSlotTypes[5] = 1;
               GameState.quickSlotIds[5] = 9;
            }

            ++GameState.scriptLine;
         }

         // Runs after every confirm. On lines other than 21 and 24, scriptLine is unchanged, so
         // the same line comes back.
         this.parseCurrentLine();
         this.readCurrentLine();
         break;
      case -2:
      case 56:
         // Down wraps from 2 back to 0, and up wraps from 0 to 2.
         ++GameState.choice;
         if(GameState.choice > 2) {
            GameState.choice = 0;
         }
         break;
      case -1:
      case 50:
         --GameState.choice;
         if(GameState.choice < 0) {
            GameState.choice = 2;
         }
         break;
      default:
         break;
      }

   }

   // Reads /res/text/<name>.txt as UTF-8; the returned array ends with a '\0'.
   public char[] loadTextResource(char[] name, char[] text) {
      // The buffer is sized by available(), and read until it is full.
      String path = "/res/text/" + new String(name) + ".txt";

      // A missing resource makes getResourceAsStream return null, so the next call throws. Every
      // exception is printed, and the text argument is returned unchanged; on a first load,
      // eventStory is still null.
      try {
         InputStream stream = this.getClass().getResourceAsStream(path);
         byte[] data = new byte[stream.available()];
         int dataRead = 0;
         while (dataRead < data.length) {
            int got = stream.read(data, dataRead, data.length - dataRead);
            // A read that returns -1 ends the loop early. The unfilled bytes stay 0, decode to
            // '\0', and trim drops them from the end.
            if (got < 0) break;
            dataRead += got;
         }
         stream.close();
         // trim also drops a trailing line break, so the last script line runs straight into the
         // '\0'. The array is one slot longer than the text: 10 characters give an 11-slot array,
         // and slot 10 keeps its default '\0'.
         String content = (new String(data, "UTF-8")).trim();
         text = new char[content.length() + 1];

         for(int index = 0; index < content.length(); ++index) {
            text[index] = content.charAt(index);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      return text;
   }
}
