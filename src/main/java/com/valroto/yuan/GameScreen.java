/*
 * Runs the game's screens as one state machine: the numeric state field decides what handleKey
 * does with a key, what draw paints and what update advances each tick. changeState is the usual
 * way to move between states and does the setup for each one, such as resetting the load counter
 * or building the help and about text views once; a few back paths assign state directly so that
 * they return to the paused game without that setup. Play itself goes to the shared static
 * GameBoard, which gets keys, per-tick updates and staged loading calls, and paints beneath the
 * overlays drawn here. A modal network dialog, marked by dialogType 95, takes every key handleKey
 * receives before the state dispatch runs, and it is painted over any state.
 */
package com.valroto.yuan;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.AppCanvas;
import unnamed.BaseScreen;
import unnamed.Device;
import unnamed.Draw;
import unnamed.GameState;
import unnamed.ImageCache;
import unnamed.LevelLoader;
import unnamed.TextView;

public final class GameScreen extends BaseScreen {
  /**
   * board is static, so all instances share it. Each new GameScreen replaces it with a board bound
   * to itself.
   */
  private static GameBoard board;
  private TextView leftScroll;
  private TextView rightScroll;
  /**
   * Main-menu ids in the order the left and right keys cycle through them; the id, not the
   * position, picks both the action in handleKey and the row of menuf.png that is drawn.
   */
  private int[] menuOrder = {0, 6, 7, 8, 2, 3, 4,5};
  private int menuIndex;
  /**
   * Pause-menu ids in display order from top to bottom; id 0 resumes play.
   */
  private int[] subMenuOrder = {0,4,5,1,2,3};
  private int subMenuIndex;
  
  /**
   * Board updates and held keys reach the board only while this is -1.
   */
  private int pendingAction;
  /**
   * -1 means no dialog, and 95 is the network dialog; draw paints the dialog overlay for any value
   * of 0 or more.
   */
  private int dialogType;
  /**
   * Tab in states 15 and 17, always kept in the range 0 to 2 by modulo 3.
   */
  private int tabIndex;
  /**
   * Loading percentage in state 13, stepping 0, 10, ..., 100; it also sets the width of the
   * progress bar.
   */
  private int loadProgress;

  /**
   * Stage under the cursor on the stage map, wrapped to the range 0 to 9.
   */
  private int selectedStage;

  public StageData stageData;

  /**
   * Row of the three-row result.png shown on the result screen.
   */
  private int resultIndex;

  /**
   * Pixels the intro text has scrolled up; it grows by one on each draw in state 101.
   */
  private int scrollOffset;

  private int spareCounter;

  private int extraState;
  
  public GameScreen() {
    stageData = StageData.getInstance();
    menuIndex = 0;
    subMenuIndex = 0;
    tabIndex = 0;
    dialogType = -1;
    pendingAction = -1;
    resultIndex = -1;
    spareCounter = 0;
    extraState = 0;
    leftScroll = null;
    rightScroll = null;
    scrollOffset = 0;
    loadProgress = 0;
    selectedStage = 0;
    StageData.getInstance().setup(10);
    // This runs before board is assigned. It works only because changeState does nothing that uses
    // board for state 1.
    changeState((byte) 1);
    // This replaces any board from an earlier instance, so every later key, update and paint call
    // on board goes to this screen's board.
    board = new GameBoard(this);
    setHandler(new ScreenHandler());

    String str = "Y19fes+dpFJh98S+BW9lotHea9I=";
    int n = 10829;
    String str2 = "YOUR_CONTENT_ID";
    GameState.init(n, str2, str);

    // Entries 5 and 6 of the device parameters are passed on as the left and right soft key codes.
    int leftSoftKey = Device.getInstance().getParams()[5];
    int rightSoftKey = Device.getInstance().getParams()[6];
    GameState.configure(leftSoftKey, rightSoftKey);
  }

  public final boolean handleHeldKey(int paramInt) {
    // Held keys only drive play: nothing is forwarded in menus, in pause or while an action is
    // pending, and true tells the caller the key was used.
    if ((this.state == 14) && (!isPaused()) && (this.pendingAction == -1)) {
      if (Draw.isKey(paramInt, 15700)) {
        GameScreen.board.onKey(paramInt);
        return true;
      } else {
        return false;
      }
    }
    return false;
  }

  public final void handleKey(int paramInt) {
    //判断是否弹出对话框，并进行相应的处理
    if (this.dialogType == 95) {
      if (Draw.isKey(paramInt, 32768)) {
        confirmNetwork();
        closeDialog();
      }
      else if (Draw.isKey(paramInt, 65536)) {
        closeDialog();
      }
      return;
    }
    
    switch (this.state) {
      case 2: //封面
        if (paramInt != 0) {
          changeState((byte) 101);
        }
        break;
        
      case 3: //主菜单
        if (Draw.isKey(paramInt, 5140)) {
          // Adding the length before the modulo keeps the index non-negative; from 0 with eight
          // entries, (0 - 1 + 8) % 8 = 7, which is the exit entry.
          this.menuIndex = (this.menuIndex - 1 + this.menuOrder.length) % this.menuOrder.length;
        }
        else if (Draw.isKey(paramInt, 10560)) {
          this.menuIndex = ((this.menuIndex + 1) % this.menuOrder.length);
        }
        else if (Draw.isKey(paramInt, 49184)) {
          switch (this.menuOrder[this.menuIndex]) {
            case 0: //continue 继续
              changeState((byte) 16);
              break;
            
            case 4: 
              changeState((byte) 5);
              break;
            
            case 3: 
              changeState((byte) 4); //help
              break;

            case 2: //setting 设置
              changeState((byte) 7);
              break;
            
            case 1: //排行榜
              changeState((byte) 15);
              break;
            
            case 5: //exit 退出
              showConfirm(new ExitGameAction(this), "", "Выйти из игры?");
              break;
            
            case 6:
              openShare();
              break;
            
            case 7:
              openGift();
              break;
            
            case 8:
              openLink(device.getLink());
              break;
            
              default:
                break;
          }
        }
        break;
        
      case 4: //help 帮助
        if (Draw.isKey(paramInt, 65536)) {
          if (this.isPaused()) {
            // Assigning state directly, instead of through changeState, leaves the game paused, so
            // back returns to the pause menu and not to resumed play.
            this.state = 14;
          } else {
            changeState((byte) 3);
          }
        }
        if (Draw.isKey(paramInt, 1028)) {
          this.leftScroll.scrollUp();
        }
        else if (Draw.isKey(paramInt, 2304)) {
          this.leftScroll.scrollDown();
        }
        break;
        
      case 14: //游戏界面
        // In bonus mode the back key only leaves bonus mode; every other key goes to the board.
        if (GameScreen.board.getBonusMode()) {
          if (Draw.isKey(paramInt, 65536)) {
            GameScreen.board.setBonusMode(false);
          } else {
            GameScreen.board.onKey(paramInt);
          }
        } else if (this.isPaused()) {
          if (Draw.isKey(paramInt, 2304)) {
            // Down wraps from the last item to the first and up wraps from the first to the last.
            this.subMenuIndex = ((this.subMenuIndex == this.subMenuOrder.length - 1) ? 0
                : (this.subMenuIndex + 1));
          }
          else if (Draw.isKey(paramInt, 1028)) {
            this.subMenuIndex = ((this.subMenuIndex == 0) ? this.subMenuOrder.length - 1
                : (this.subMenuIndex - 1));
          }
          else if (Draw.isKey(paramInt, 16416)) {
            switch (this.subMenuOrder[this.subMenuIndex]) {
              case 0:
                setPaused(false);
                break;
              
              case 1:
                changeState((byte) 7);
                break;
              
              case 2:
                changeState((byte) 4);
                break;
              
              case 3:
                showConfirm(new ReturnToMenuAction(this), "t", "Вы действительно хотите вернуться в главное меню?");
                break;
              
              case 4:
                this.openShare();
                break;
              
              case 5:
                this.openGift();
                break;
              
              default:
                break;
            }
          }
        } else if (Draw.isKey(paramInt, 32768)) {
          // Outside bonus mode and pause this key pauses, 65536 enters bonus mode and any other
          // key reaches the board.
          setPaused(true);
        }
        else if (Draw.isKey(paramInt, 65536)) {
          GameScreen.board.setBonusMode(true);
        } else {
          GameScreen.board.onKey(paramInt);
        }
        break;
        
      case 15: //排行榜
        if (Draw.isKey(paramInt, 4112)) {
          // (tab + 2) % 3 steps back one tab with wrap-around: 0 becomes 2 and 2 becomes 1.
          this.tabIndex = (this.tabIndex + 2) % 3;
        }
        else if (Draw.isKey(paramInt, 8256)) {
          this.tabIndex = (this.tabIndex + 1) % 3;
        }
        else if (Draw.isKey(paramInt, 1028)) {
          this.textBox.scrollUp();
        }
        else if (Draw.isKey(paramInt, 2304)) {
          this.textBox.scrollDown();
        }
        else if (Draw.isKey(paramInt, 65536)) {
          changeState((byte) 3);
        }
        break;
        
      case 16: //选关
        if (Draw.isKey(paramInt, 49184)) {
          // A score of -1 marks a locked stage; for an unlocked stage the board level is set
          // before loading starts in state 13.
          if (this.stageData.getStageScores()[this.selectedStage] != -1) {
            board.setLevel(this.selectedStage);
            changeState((byte) 13);
          } else {
            showAlert(new LockedStageAction(this), "Выход", "Уровень еще не открыт!");
          }
        }
        else if (Draw.isKey(paramInt, 65536)) {
          changeState((byte) 3);
        }
        else if (Draw.isKey(paramInt, 5140)) {
          // Adding 10 before subtracting keeps the value non-negative: from stage 0 this gives 9.
          this.selectedStage = ((this.selectedStage + 10 - 1) % 10);
        }
        else if (Draw.isKey(paramInt, 10560)) {
          this.selectedStage = ((this.selectedStage + 1) % 10);
        }
        break;
        
      case 17:
        if (Draw.isKey(paramInt, 4112)) {
          this.tabIndex = (this.tabIndex + 2) % 3;
        }
        else if (Draw.isKey(paramInt, 8256)) {
          this.tabIndex = (this.tabIndex + 1) % 3;
        }
        else if (Draw.isKey(paramInt, 1028)) {
          this.textBox.scrollUp();
        }
        else if (Draw.isKey(paramInt, 2304)) {
          this.textBox.scrollDown();
        }
        else if (Draw.isKey(paramInt, 65536)) {
          changeState((byte) 3);
        }
        break;
        
      case 21: //闯关结果
        // Once a send status is set, only the back key is handled here, and 5 after a failed send,
        // which sends the score again.
        if (this.getSendStatus() != -1 && !(this.getSendStatus() == 1 && Draw.isKey(paramInt, 32))) {
          switch(this.getSendStatus()) {
            case 0: 
              if (Draw.isKey(paramInt, 65536))
                finishResult((byte) -2);
              // 继续执行 case 1
            
            case 1: 
              if (Draw.isKey(paramInt, 65536)) {
                this.finishResult((byte) -1);
              }
              break;
            
            case 2: 
              break;
            
            default:
              break;
          }
          break;
        }
        if (Draw.isKey(paramInt, 65536)) {
          changeState((byte) 16);
          break;
        }
        // Submits with status -1 or 1, but not after a successful send. For example, a board score
        // of 30 submits 300 plus a value from Draw.random(50, 500).
        if ((this.getSendStatus() != 0) && (Draw.isKey(paramInt, 32))) {
          submitScore(Draw.random(50, 500) + GameScreen.board.getScore() * 10, "0");
        }
        break;
        
      case 38: 
        if (Draw.isKey(paramInt, 32768)) {
          changeState((byte) 2);
        }
        break;

      case 1:
        // Key handling for the splash is delegated to the base class.
        handleSplashKey(paramInt);
        break;

      case 5:
        if (Draw.isKey(paramInt, 1028)) {
          this.rightScroll.scrollUp();
        } else if (Draw.isKey(paramInt, 2304)) {
          this.rightScroll.scrollDown();
        } else if (Draw.isKey(paramInt, 65536)) {
          changeState((byte) 3);
        }
        break;

        case 7: //sound设置
          if (Draw.isKey(paramInt, 32768)) {
            // Key 32768 turns sound on and starts the background music, and 65536 turns it off;
            // either way a paused game is resumed in its paused state, as in help.
            Device.getSound().setEnabled(true);
            Device.getSound().play("/bg.mid", -1);
            if (this.isPaused()) {
              this.state = 14;
            } else {
              changeState((byte) 3);
            }
          }
          else if (Draw.isKey(paramInt, 65536)) {
            Device.getSound().setEnabled(false);
            Device.getSound().stop();
            if (this.isPaused()) {
              this.state = 14;
            } else {
              changeState((byte) 3);
            }
          }
          break;

        case 101: //剧情
          if (Draw.isKey(paramInt, 32768)) {
            changeState((byte) 3);
          }
          break;
    }
  }
  
  public final void draw(Graphics gInt) {
    gInt.setFont(device.getFont());
    switch (this.state) {
      case 1: //Logo
        // drawSplash returns true once the splash is done; then music starts and the cover
        // follows, with the network dialog opened over it if network use is not yet allowed.
        if (drawSplash(gInt, true)) {
          Device.getSound().play("/bg.mid", -1);
          changeState((byte) 2);
          if (!isNetworkAllowed()) {
            showNetworkDialog(0);
          }
        }
      break;
      
      case 2: //封面
        Draw.drawImage(gInt, Draw.image("/cover.png"), 0, 0, 0);
        // The prompt is drawn only when Draw.random(0, 3) is above 0, so it flickers from frame to
        // frame.
        if (Draw.random(0, 3) > 0) {
          gInt.setFont(Draw.font);
          gInt.setColor(16711680);
          gInt.drawString("Нажмите 5 для продолжения", device.getCenterX(), 200, 33);
        }
      break;
      
      case 101: //剧情
        Draw.drawImage(gInt, ImageCache.get("/commbg.png"), 0, 0, 0);
        Image imgjq = ImageCache.get("/jq_bg.png");
        // The story text is clipped to a band that starts at y 100 and is 40 pixels shorter than
        // the frame image.
        int clipHeight = imgjq.getHeight() - 40;
        Draw.drawImage(gInt, imgjq, width >> 1, 80, 17);
        Image img = ImageCache.get("/jqzi.png");
        gInt.setClip(0, 100, width, clipHeight);
        // Each draw moves the text up one pixel through scrollOffset, and the menu opens once the
        // offset passes the text image's height, so the intro's length depends on that image and
        // on the frame rate.
        gInt.drawImage(img, AppCanvas.instance.getWidth() >> 1, 100 - scrollOffset + 30, 17);
        gInt.setClip(0, 0, this.width, this.height);
        if (scrollOffset > img.getHeight()) {
          changeState((byte)3);
        } else {
          scrollOffset++;
        }
        drawSoftKeys(gInt, (byte) 7, (byte) -1);
        break;

      case 15: //排行榜
        drawRanking(gInt);
        break;
      
      case 16: //选关
        drawStageMap(gInt);
        break;
      
      case 17:
        drawHeader(gInt);
        drawSoftKeys(gInt, (byte) -1, (byte) 1);
        break;
      
      case 13: //加载关卡
        gInt.setColor(0);
        gInt.fillRect(0, 0, width, height);
        Draw.drawImage(gInt, Draw.image("/jdbg.png"), 0,
            0, 0);
        Layout.reset(gInt);
        
        Image img0 = Draw.image("/process.png");
        int w = img0.getWidth();
        Draw.drawImage(gInt, img0, (width - w) / 2,
            100, 0);
        Image img1 = Draw.image("/process1.png");
        w = img1.getWidth();
        // Only the left part of the filled bar is drawn, (w - 2) * loadProgress / 100 pixels wide;
        // with w 202 and progress 50 that is 100 pixels.
        Draw.drawRegion(gInt, img1, 0, 0, (w - 2) * loadProgress
            / 100, img1.getHeight(), 0,
            (width - w) / 2, 100, 0);
        
        gInt.setColor(16711680);
        gInt.setFont(Device.getInstance().getFont());
        gInt.drawString(new StringBuffer(String.valueOf(loadProgress))
                .append("% Загрузка...").toString(),
            width >> 1, 90, 33);
      break;
      
      case 14: //游戏界面
        drawGame(gInt);
        break;
      
      case 4: //帮助界面
        drawHeader(gInt);
        leftScroll.draw(gInt);

        if (leftScroll.canScrollDown()) {
          Draw.drawImage(gInt, Draw.image("/xx.png"), (width >> 1) + 10, height - 2, 33);
        }
        if (leftScroll.canScrollUp()) {
          Draw.drawImage(gInt, Draw.image("/ss.png"), (width >> 1) - 10, height - 2, 33);
        }
        drawSoftKeys(gInt, (byte) -1, (byte) 1);
        break;

      case 5:
        drawHeader(gInt);
        rightScroll.draw(gInt);
        if (rightScroll.canScrollDown()) {
          Draw.drawImage(gInt, Draw.image("/xx.png"), (width >> 1) - 10, height - 2, 33);
        }

        if (rightScroll.canScrollUp()) {
          Draw.drawImage(gInt, Draw.image("/ss.png"), (width >> 1) + 10, height - 2, 33);
        }
        drawSoftKeys(gInt, (byte) -1, (byte) 1);
        break;

      case 7: //sound 设置
        drawHeader(gInt);
        Image img3 = Draw.image("/sound.png");
        Draw.drawImage(gInt, img3, width >> 1, 100, 17);
        drawSoftKeys(gInt, (byte) 3, (byte) 4);
        break;

      case 3: //主菜单
        Draw.drawImage(gInt, Draw.image("/cover.png"), 0, 0, 0);
        int height2 = height - 40;
        int width2 = device.getCenterX();
        drawMenuItem(gInt, menuOrder[menuIndex], width2, height2);

        //左右箭头
        Image img4 = Draw.image("/menujt.png");
        // Both arrows jitter by the same random offset in opposite directions; the left arrow is
        // the left half of menujt.png and the right arrow is the right half.
        int offset = Draw.random(-1, 1);
        int h = img4.getHeight();
        w = img4.getWidth() >> 1;
        Draw.drawRegion(gInt, img4, 0, 0, w, h, 0, width2 - 60
            + offset, height2, 3);
        Draw.drawRegion(gInt, img4, w, 0, w, h, 0, width2 + 60
            - offset, height2, 3);
      break;
      
      case 21: //闯关结果
        // The board is painted first, so the result banner sits on top of the last game frame.
        drawGame(gInt);
        int wi = width >> 1;
        Layout.reset(gInt);
        Image img5 = Draw.image("/banner.png");
        Draw.drawImage(gInt, img5, wi, 150, 3);
        Image img6 = ImageCache.get("/result.png");
        // result.png holds three stacked rows, and resultIndex picks one, so it has to be 0, 1 or
        // 2 while this state is drawn.
        int hi = img6.getHeight() / 3;
        w = img6.getWidth();
        Draw.drawRegion(gInt, img6, 0, hi * resultIndex, w, hi, 0,
            wi, 150, 33);
        drawSoftKeys(gInt, (byte) -1, (byte) 1);
        // The send prompt shows for every status except 0 (success), which includes -1 before any
        // send.
        if (this.getSendStatus() != 0) {
          gInt.setColor(16711680);
          gInt.drawString("Нажмите 5 чтобы отправить результаты", wi, 155, 17);
        }
        switch(this.getSendStatus()) {
          case 2:
            Layout.reset(gInt);
            gInt.setColor(16711680);
            gInt.drawString("Отправить потом.", wi, 170, 17);
            break;
          
          case 1:
            Layout.reset(gInt);
            gInt.setColor(16711680);
            gInt.drawString("Не удалось!", wi, 175, 17);
            drawSoftKeys(gInt, (byte) -1, (byte) 1);
            break;
          
          case 0:
            Layout.reset(gInt);
            gInt.setColor(16711680);
            gInt.drawString("Успешно!", wi, 175, 17);
            drawSoftKeys(gInt, (byte) -1, (byte) 1);
            break;
          
          default:
            break;
        }
        break;
      
      case 39:
        drawContinue(gInt);
        break;
    }
    
    // The dialog is painted last, over whatever the current state drew.
    if (dialogType != -1) {
      if (dialogType >= 0) {
        Layout.reset(gInt);
        // The banner is placed so that it ends just above a strip as tall as bt.png at the bottom
        // of the screen.
        int bannerY = height - Draw.image("/banner.png").getHeight()
            - Draw.image("/bt.png").getHeight();
        int centerX = device.getCenterX();
        Draw.drawImage(gInt, Draw.image("/banner.png"), centerX, bannerY, 17);
        textBox.setColor(0);
        textBox.setPosition(30, bannerY + 30);
        textBox.draw(gInt);
        
        this.drawSoftKeys(gInt, (byte) 3, (byte) 4);
      }
    }
  }
  
  private void drawRanking(Graphics paramGraphics) {
    drawHeader(paramGraphics);
    int wTotal = device.getCenterX();
    Image img = Draw.image("/rankbg.png");
    int y = device.getCenterY()
        - img.getHeight() / 2;
    Draw.drawImage(paramGraphics, img, wTotal, y, 17);
    // The three number columns start at x0 and sit 70 pixels apart.
    int x0 = wTotal + (37 - img.getWidth() / 2);
    
    int y0 = y + 53;
    int[][] ranking = stageData.getRanking();
    // Nine rows, each 25 pixels below the one before: the rank, the stored ranking[i][1] plus one,
    // and ranking[i][0] as stored, so getRanking must give at least nine entries.
    for (int i = 0; i < 9; ++i) {
      Draw.drawNumber(paramGraphics, Draw.image("/rnum.png"), false, i + 1, x0, y0,
          33);
      Draw.drawNumber(paramGraphics, Draw.image("/rnum.png"), false, ranking[i][1] + 1, x0 + 70, y0,
          33);
      Draw.drawNumber(paramGraphics, Draw.image("/rnum.png"), false, ranking[i][0], x0 + 70 + 70, y0,
          33);
      y0 += 25;
    }
    drawSoftKeys(paramGraphics, (byte) -1, (byte) 1);
  }
  
  private void drawContinue(Graphics paramGraphics) {
    Draw.fillBackground(paramGraphics, "/gatebg.png");
    Image imgTitle = Draw.image("/contin.png");
    // contin.png is used as a two-by-two grid of quadrants of these sizes.
    int imgTitleW = imgTitle.getWidth() / 2;
    int imgTitleH = imgTitle.getHeight() / 2;
    int wImgTitle = device.getCenterX();
    // The loop runs twice: pass 0 draws the top-right quadrant at y 100, with the focus marker
    // anchored by its right edge at the quadrant's left edge, and pass 1 draws the bottom-left
    // quadrant at y 130.
    for (int index = 0; index < 2; index++) {
      if (0 == index) {
        int y = 100;
        Draw.drawRegion(
            paramGraphics,
            imgTitle,
            imgTitleW,
            0,
            imgTitleW,
            imgTitleH,
            0,
            wImgTitle,
            y, 17);
        Image img = Draw.image("/fouce.png");
        Draw.drawImage(paramGraphics, img, wImgTitle - imgTitleW / 2, y, 24);
        
      } else {
        Draw.drawRegion(paramGraphics, imgTitle, 0,
            imgTitleH, imgTitleW, imgTitleH, 0,
            wImgTitle, 130, 17);
      }
    }
    
    drawSoftKeys(paramGraphics, (byte) 0, (byte) 1);
  }
  
  private void drawStageMap(Graphics paramGraphics) {
    Draw.drawImage(paramGraphics, Draw.image("/commbg.png"), 0, 0, 0);
    int w2 = AppCanvas.instance.getWidth() >> 1;
    int x = w2;
    int y = 15;
    Draw.drawImage(paramGraphics, ImageCache.get("/menuwbg.png"), x, y, 3);
    Draw.drawImage(paramGraphics, ImageCache.get("/ka.png"), x, y, 3);
    Draw.drawImage(paramGraphics, Draw.image("/gatemap.png"), 0, 80, 0);
    int[] stageScores = this.stageData.getStageScores();
    Image img = null;
    int i;
    // The loop bound comes from Layout.tilePositions, so stageScores must be at least that long.
    for (i = 0; i < Layout.tilePositions.length; ++i) {
      if (stageScores[i] == -1) {
        img = Draw.image("/p0.png");
      } else {
        // Unlocked stages cycle through five tile images: stage 7 uses /p3.png because 7 % 5 + 1 =
        // 3.
        img = Draw.image(new StringBuffer("/p").append(i % 5 + 1)
            .append(".png").toString());
      }
      Image image = img;
      int imgX = Layout.tilePositions[i][0];
      int imgY = Layout.tilePositions[i][1] + 80;
      Draw.drawImage(paramGraphics, image, imgX, imgY, 3);
      if (this.selectedStage == i) {
        image = Draw.image("/fouce.png");
        Draw.drawImage(paramGraphics, image, imgX, imgY, 0);
      }
    }
    
    drawSoftKeys(paramGraphics, (byte) 0, (byte) 1);
  }
  
  private void drawGame(Graphics paramGraphics) {
    board.paint(paramGraphics);
    // The soft key labels depend on whether bonus mode is on.
    if (board.getBonusMode()) {
      drawSoftKeys(paramGraphics, (byte) -1, (byte) 1);
    } else {
      drawSoftKeys(paramGraphics, (byte) 2, (byte) 8);
    }
    if (isPaused()) {
      Layout.reset(paramGraphics);
      int x = width >> 1;
      int y = 40;
      // Pause items are stacked 40 pixels apart from y 40, and the item at subMenuIndex is drawn
      // as selected.
      for (int i = 0; i < this.subMenuOrder.length; ++i) {
        int j = this.subMenuOrder[i];
        boolean bl = i == this.subMenuIndex;
        drawPauseItem(paramGraphics, j, x, y, bl);
        y += 40;
      }
    }
  }
  
  // 暂停菜单项，选中时在左侧画标记
  private static void drawPauseItem(Graphics paramGraphics, int index,
      int x, int y, boolean selected) {
    Image imgText = Draw.image("/pausew.png");
    // pausew.png holds two columns and six rows; only the left column is drawn, at the row given
    // by the menu id.
    int w = imgText.getWidth() / 2;
    int h = imgText.getHeight() / 6;
    Image imgBg = Draw.image("/menuwbg.png");
    Draw.drawImage(paramGraphics, imgBg, x, y - 3, 3);
    if (selected) {
      Draw.drawImage(paramGraphics, ImageCache.get("/p1.png"), x - w / 2, y, 10);
    }
    Draw.drawRegion(paramGraphics, imgText, 0,
        h * index, w, h, 0, x, y,
        3);
  }
  
  private static void drawMenuItem(Graphics paramGraphics, int index,
      int wTotal, int y) {
    Image imgBg = Draw.image("/menuwbg.png");
    int x = wTotal;
    int y2 = y - 3;
    Draw.drawImage(paramGraphics, imgBg, x, y2, 3);
    Image img = Draw.image("/menuf.png");
    // menuf.png holds nine stacked rows, one for each menu id from 0 to 8.
    int h = img.getHeight() / 9;
    Draw.drawRegion(paramGraphics, img, 0, h * index,
        img.getWidth(), h, 0, x, y, 3);
  }
  
  private void drawHeader(Graphics paramGraphics) {
    Draw.drawImage(paramGraphics, Draw.image("/soundbg.png"), 0, 0, 0);
    int index = -1;
    // States 4 and 17 share title row 3; states not listed get only the background.
    switch (this.state) {
      case 4:
        index = 3;
        break;
      
      case 5:
        index = 4;
        break;
      
      case 15:
        index = 1;
        break;
      
      case 17:
        index = 3;
        break;
    }
    
    if (index != -1) {
      drawMenuItem(paramGraphics, index, device.getCenterX(), 15);
    }
  }
  
  public final void changeState(byte newState) {
    // Every transition asks for garbage collection before the new state is set.
    System.gc();
    this.state = newState;
    switch (this.state) {
      case 16:
        break;
      
      case 13:
        loadProgress = 0;
        break;
      
      case 7:
        break;
      
      case 4:
        if (this.textBox == null) {
          this.textBox = new TextView();
        }
        // Help always reopens at its top because the view is scrolled up until it can go no
        // further.
        while (this.leftScroll.canScrollUp()) {
          this.leftScroll.scrollUp();
        }
        break;

      case 5:
        while (this.rightScroll.canScrollUp()) {
          this.rightScroll.scrollUp();
        }
        break;

      case 3:
        // Both text views are built on the first entry to the main menu and reused after that, so
        // help and about must not be opened before the menu has been shown once.
        if (this.leftScroll == null) {
          this.leftScroll = new TextView();
          this.leftScroll.setup(device.getHelpText(),
                  device.getFont(), 20, 40, width - 40,
                  height - 70, 1);
          this.leftScroll.setColor(16711680);
          this.leftScroll.setMode(0);
        }
        if (this.rightScroll == null) {
          this.rightScroll = new TextView();
          this.rightScroll.setup(device.getAboutText(),
                  device.getFont(), 20, 40, width - 40,
                  height - 70, 3);
          this.rightScroll.setColor(16711680);
          this.rightScroll.setMode(2);
        }
        // Entering the menu clears any pause left from a game.
        setPaused(false);
        break;

      case 14:
        // Draw.image is called here only for its side effect; the returned images are discarded.
        Draw.image("/commbg.png");
        Draw.image("/pause.png");
        setPaused(false);
        break;
      
      case 18:
        GameMidlet.quit();
        break;
    }
  }
  
  public final void update() {
      switch (state) {
          case 13:
              // setPhase receives 0, 10, ..., 100, which is eleven calls, one per update. After
              // the call at 100 the state switches to play.
              board.setPhase(loadProgress);
              if (loadProgress >= 100) {
                  loadProgress = 100;
                  changeState((byte) 14);
                  return;
              }
              loadProgress += 10;
              break;
              
          case 14:
              // The same conditions gate handleHeldKey, so play freezes together for keys and
              // ticks.
              if (!isPaused() && pendingAction == -1) {
                  board.update();
              }
              break;

          default:
              break;
      }
  }
  
  public final boolean isBusy() {
    return false;
  }
  
  public final void setMusicPlaying(boolean flag) {
    if (flag) {
      Device.getSound().play("/bg.mid", -1);
      return;
    }
    
    Device.getSound().stop();
  }

  private void closeDialog() {
    this.dialogType = -1;
    // textBox is shared by the dialog and the ranking scroll, so closing the dialog also clears
    // its text.
    textBox.clear();
  }

  public final void setResultIndex(int resultIndex) {
    this.resultIndex = resultIndex;
  }

  public final void showNetworkDialog(int value)
  {
    prepareDialog(value);
    String msg = "Необходима сеть, чтобы использовать интерактивные функции!\nПродолжить?";
    // The text width leaves 60 pixels of the screen width unused, and its height is the banner
    // height minus 30; draw later places it at x 30, 30 pixels below the banner's top.
    textBox.setup(msg, this.device.getFont(), 0, 0, this.width - 20 - 20 - 20, Draw.image("/banner.png").getHeight() - 30, 0);
    this.textBox.setMode(2);
    this.textBox.setColor(0);
    // 95 is the value handleKey checks in order to treat keys as answers to this dialog.
    dialogType = 95;
  }

  /**
   * The game's LevelLoader: a challenge's stage number is loaded and played.
   */
  final class ScreenHandler implements LevelLoader {
    public final void loadLevel(String levelId) {
      // levelId must be a decimal integer; otherwise parseInt throws NumberFormatException before
      // the level or the state changes.
      board.setLevel(Integer.parseInt(levelId));
      changeState((byte) 13);
    }
  }
}
