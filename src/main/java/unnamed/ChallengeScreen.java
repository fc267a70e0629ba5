/*
 * Shows a two-tab challenge screen: the player's own challenges and other players' challenges,
 * each as a scrollable ItemList of cards followed by a pager entry. The constructor fetches the
 * first own page, stacks the title, stats row and tabs from the top down, and adds the own list.
 * The other list is requested through reloadOtherList only when its tab is chosen while otherList
 * is still null. update() moves focus between title, tabs and one list, and onAction() starts
 * games, opens the detail state, deletes entries or turns pages. Each fetch is followed by reads
 * of GameState.resultTotal and resultPage, so those reads must directly follow the matching call.
 */
package unnamed;

import java.util.Vector;

public final class ChallengeScreen extends Screen {
	/**
	 * Page number requested next; it starts at 1 and is replaced by the page the fetch reports
	 * back.
	 */
	private int ownPage = 1;
	private int pageSize = 10;
	private int ownTotal;
	/**
	 * Page reported by the last own fetch, passed to the pager so it can show where the list
	 * stands.
	 */
	private int ownSlot;
	private int otherPage = 1;
	private int otherPageSize = 10;
	private int otherTotal;
	private int otherSlot;
	private Vector ownChallenges;
	private Vector otherChallenges;
	private String winCount = "";
	private String honorCount = "";
	public ItemList ownList;
	public ItemList otherList;
	private ButtonItem titleBox;
	private ItemList tabs;
	/**
	 * Running y cursor: each header row adds its height plus a 2 px gap, and the lists start where
	 * it ends.
	 */
	private int contentTop;

	public ChallengeScreen() {
		title = "Вызов";
		headerType = 2;
		// Only entries 2 and 3 of the stats array are used, as win percentage and honor points.
		String[] stats = GameState.getStats();
		winCount = stats[2];
		honorCount = stats[3];
		loadChallenges();
		font = DrawUtil.smallFont;
		contentTop = bodyY;
		contentTop += 2;
		titleBox = new ButtonItem(this.title, DrawUtil.mediumFont, DrawUtil.mediumFont.stringWidth(this.title));
		titleBox.align = 1;
		titleBox.x = bodyX + ((bodyWidth - titleBox.width) / 2);
		titleBox.y = contentTop;
		titleBox.height = 21;
		titleBox.focused = false;
		addItem(titleBox);
		contentTop += titleBox.height;
		contentTop += 2;
		TextItem winLabel = new TextItem(0, new StringBuffer("Победа %:").append(winCount).toString(),
				DrawUtil.smallFont);
		TextItem honorLabel = new TextItem(0,
				new StringBuffer("Очки чести:").append(honorCount).toString(), DrawUtil.smallFont);
		winLabel.x = bodyX + 6;
		winLabel.y = contentTop;
		honorLabel.x = (bodyX + bodyWidth) - honorLabel.width - 6;
		honorLabel.y = contentTop;
		addItem(winLabel);
		addItem(honorLabel);
		contentTop += winLabel.height;
		contentTop += 2;
		tabs = createTabs("Арена", "Просмотр победы", bodyX, contentTop,
				bodyWidth, 25, 6);
		tabs.active = true;
		// Focus starts on the tabs, with the list inactive, so the first key presses switch tabs
		// rather than scroll entries.
		tabs.activate();
		contentTop += 25;
		buildOwnList();
		addList(ownList);
		titleBox.focused = false;
		ownList.active = false;
	}

	private void loadChallenges() {
		// The fetch reports its total and page through shared GameState fields, which are copied
		// before any other fetch can replace them.
		ownChallenges = GameState.fetchOwnChallenges(ownPage, pageSize);
		ownTotal = GameState.resultTotal;
		ownSlot = GameState.resultPage;
		ownPage = ownSlot;
	}

	public final void update() {
		super.update();
		// Focus has three exclusive owners: title, tabs, or one list; each branch handles its own
		// keys and returns.
		if (titleBox.focused) {
			switch (KeyState.pressedKey) {
				case 6:
					titleBox.focused = false;
					tabs.active = true;
					break;
				case 8:
					titleBox.press();
					break;
				default:
					break;
			}
			return;
		} else if (tabs.active) {
			tabs.handleInput();
			switch (KeyState.releasedKey) {
				case 1:
					titleBox.focused = true;
					tabs.active = false;
					break;
				case 6:
					// A list takes focus only if it is currently in components, so pressing key 6
					// does nothing while the other tab's list is still loading.
					if (tabs.selected == 0 && components.contains(ownList)) {
						titleBox.focused = false;
						tabs.active = false;
						ownList.active = true;
						ownList.activate();
					} else if (tabs.selected == 1 && components.contains(otherList)) {
						titleBox.focused = false;
						tabs.active = false;
						otherList.active = true;
						otherList.activate();
					}
					break;
				default:
					break;
			}
			return;
		} else if (ownList != null && ownList.active) {
			// Key 1 leaves the list only from the first entry or an empty list; otherwise it is
			// passed on to scroll inside the list.
			if (KeyState.releasedKey == 1 && (ownList.selected == 0 || ownList.items.size() == 0)) {
				tabs.active = true;
				ownList.active = false;
				((ListEntry) ownList.getSelected()).card.active = false;
				ownList.selected = -1;
				ownList.resetSelection();
			} else {
				ownList.handleInput();
			}
			return;
		} else if (otherList != null && otherList.active) {
			if (KeyState.releasedKey == 1 && (otherList.selected == 0 || otherList.items.size() == 0)) {
				tabs.active = true;
				otherList.active = false;
				((ListEntry) otherList.getSelected()).card.active = false;
				otherList.selected = -1;
				otherList.resetSelection();
			} else {
				otherList.handleInput();
			}
			return;
		}
	}

	public final void onAction(Object o, int i) {
		super.onAction(o, i);
		if (o == titleBox) {
			GameState.controller.state = 1;
			return;
		} else if (o == tabs) {
			// Tab 0 rebuilds from the cached ownChallenges without fetching; both lists are
			// removed first so only one is ever in components.
			if (tabs.selected == 0) {
				components.removeElement(otherList);
				components.removeElement(ownList);
				buildOwnList();
				components.addElement(ownList);
				ownList.active = false;
				if (otherList != null) {
					otherList.active = false;
				}
				return;
			} else if (tabs.selected == 1) {
				if (otherList != null) {
					components.removeElement(ownList);
					components.removeElement(otherList);
					buildOtherList();
					components.addElement(otherList);
					if (ownList != null) {
						ownList.active = false;
					}
					otherList.active = false;
					otherList.select(-1);
				} else {
					// No other list exists yet, so this is the first visit to the tab and the page
					// is fetched in the background.
					reloadOtherList();
				}
				return;
			} else {
				return;
			}
		} else if (o == ownList) {
			TextItem selectedItem = ownList.getSelected();
			switch (selectedItem.kind) {
				case 0:
					ListEntry selectedEntry = (ListEntry) ownList.getSelected();
					// List entries and ownChallenges share indexes because the pager entry is only
					// added after all challenge entries.
					ChallengeData challengeData = (ChallengeData) ownChallenges.elementAt(ownList.selected);
					// Button 0 is the first button built for the card (continue/fight or join),
					// and for both types 0 and 5 it loads the challenge's level.
					if (selectedEntry.card.selected == 0) {
						if (challengeData.type == 5) {
							GameState.challengeId = challengeData.id;
							GameState.prepareGame();
							String levelId = challengeData.levelId;
							GameState.levelId = levelId;
							DrawUtil.log(new StringBuffer("....................levelId:").append(levelId).toString());
							GameState.loader.loadLevel(levelId);
						} else if (challengeData.type == 0) {
							GameState.challengeId = challengeData.id;
							GameState.prepareGame();
							String levelId = challengeData.levelId;
							GameState.levelId = levelId;
							DrawUtil.log(new StringBuffer("....................levelId:").append(levelId).toString());
							GameState.loader.loadLevel(levelId);
						}
					} else if (selectedEntry.card.selected == 1) {
						DrawUtil.log("...............xiang xi ye............");
						if (challengeData.type == 5) {
							DrawUtil.log("this is  challengerType55555555555555555");
							SelectedChallenge.current = challengeData;
							GameState.controller.state = 112;
						} else if (challengeData.type == 0) {
							// Deletion removes from the vector and the list together so their
							// indexes stay aligned.
							GameState.deleteChallenge(challengeData.id);
							ownChallenges.removeElementAt(ownList.selected);
							ownList.removeSelected();
							// When the last entry of a page is deleted, the screen steps back one
							// page if it can and refetches right away, e.g. emptying page 3
							// reloads page 2.
							if (ownChallenges.size() == 0) {
								if (ownPage > 1) {
									ownPage--;
								}
								loadChallenges();
								components.removeElement(ownList);
								buildOwnList();
								addList(ownList);
								ownList.select(0);
								ownList.active = true;
							}
						}
					}
					break;
				case 1:
					ListEntry pageEntry = (ListEntry) selectedItem;
					if (pageEntry.card.selected != -1) {
						TextItem pageItem = (TextItem) pageEntry.card.buttons
								.elementAt(pageEntry.card.selected);
						// Only the exact label "Пред." means previous; any other pager button
						// moves forward.
						if (pageItem.text.equals("Пред.")) {
							DrawUtil.log("...prePage");
							ownPage--;
							reloadOwnList();
						} else {
							DrawUtil.log("...nextPage");
							ownPage++;
							reloadOwnList();
						}
					}
					break;
				default:
					return;
			}
		} else if (o == otherList) {
			TextItem selectedItem = otherList.getSelected();
			switch (selectedItem.kind) {
				case 0:
					// In the other list only type 5 entries react, since only they get a watch
					// button.
					ChallengeData challengeData = (ChallengeData) otherChallenges.elementAt(otherList.selected);
					if (challengeData.type == 5) {
						SelectedChallenge.current = challengeData;
						GameState.controller.state = 112;
					}
					break;
				case 1:
					ListEntry pageEntry = (ListEntry) selectedItem;
					if (pageEntry.card.selected != -1) {
						TextItem pageItem = (TextItem) pageEntry.card.buttons
								.elementAt(pageEntry.card.selected);
						if (pageItem.text.equals("Пред.")) {
							DrawUtil.log("...prePage");
							otherPage--;
							reloadOtherList();
						} else {
							DrawUtil.log("...nextPage");
							otherPage++;
							reloadOtherList();
						}
					}
					break;
				default:
					return;
			}
		}
	}

	public final void buildOwnList() {
		ownList = new ChallengeListView();
		ownList.setWidth(bodyWidth);
		ownList.scrollable = true;
		ownList.active = false;
		ownList.listener = this;
		for (int i = 0; i < ownChallenges.size(); i++) {
			ChallengeData challengeData = (ChallengeData) ownChallenges.elementAt(i);
			ListEntry entry = new ListEntry();
			entry.width = ownList.width;
			ItemCard card = new ItemCard();
			card.padding = 5;
			card.rowSpacing = 2;
			card.columnSpacing = 2;
			card.font = DrawUtil.smallFont;
			card.bordered = false;
			entry.setCard(card);
			// The description is wrapped to the card width before buttons are added, so the
			// buttons go below the text.
			DrawUtil.layoutText(card, challengeData.description, card.width, 0);
			DrawUtil.log(new StringBuffer("challenge.challengerUid").append(challengeData.challengerUid).toString());
			DrawUtil.log(new StringBuffer("GameCommunity.user.UID").append(GameState.user.uid).toString());
			switch (challengeData.type) {
				case 0:
					String buttonText;
					String buttonRejectText;
					// Type 0 buttons depend on who issued the challenge: the challenger may
					// continue or delete, while anyone else may fight or refuse.
					if (challengeData.challengerUid.equals(GameState.user.uid)) {
						buttonText = "Продолж.";
						buttonRejectText = "Удалить";
					} else {
						buttonText = "Бороться";
						buttonRejectText = "Отказ";
					}
					TextItem buttonItem = new TextItem(5876190, buttonText, card.font);
					TextItem buttonRejectItem = new TextItem(5876190, buttonRejectText, card.font);
					card.add(buttonItem);
					buttonItem.x += 6;
					card.addRight(buttonRejectItem);
					buttonRejectItem.x += 10;
					// The order of card.buttons sets the indexes that onAction reads from
					// card.selected: 0 for the first button, 1 for the second.
					card.buttons.addElement(buttonItem);
					card.buttons.addElement(buttonRejectItem);
					break;
				case 5:
					TextItem joinButton = new TextItem(5876190, "Участв.", card.font);
					TextItem watchButton = new TextItem(5876190, "Смотреть", card.font);
					card.add(joinButton);
					joinButton.x += 6;
					card.addRight(watchButton);
					watchButton.x += 10;
					card.buttons.addElement(joinButton);
					card.buttons.addElement(watchButton);
				default:
					break;
			}
			card.active = false;
			card.select(0);
			entry.setCard(card);
			ownList.add(entry);
			entry.setCard(card);
		}
		if (ownChallenges.size() == 0) {
			// An empty page gets a notice instead of a pager, so the list never holds zero items.
			ownList.add(DrawUtil.createEmptyNotice(ownList.width, (byte) (areaWidth / 40)));
		} else {
			DrawUtil.addPager(ownList, areaWidth, ownTotal, ownSlot);
		}
		// Height reaches from contentTop to 25 px below bodyHeight.
		ownList.setBounds(bodyX, contentTop, bodyWidth, (bodyHeight + 25) - contentTop);
		ownList.active = false;
	}

	public final void buildOtherList() {
		otherList = new ChallengeListView();
		otherList.setWidth(bodyWidth);
		otherList.scrollable = true;
		otherList.active = false;
		otherList.listener = this;
		for (int i = 0; i < otherChallenges.size(); i++) {
			ChallengeData challengeData = (ChallengeData) otherChallenges.elementAt(i);
			ListEntry entry = new ListEntry();
			entry.width = ownList.width;
			ItemCard card = new ItemCard();
			card.padding = 5;
			card.rowSpacing = 2;
			card.columnSpacing = 2;
			card.font = DrawUtil.smallFont;
			card.bordered = false;
			entry.setCard(card);
			DrawUtil.layoutText(card, challengeData.description, card.width, 0);
			if (challengeData.type == 5) {
				TextItem watchButton = new TextItem(5876190, "Смотреть", card.font);
				watchButton.x += 6;
				card.add(watchButton);
				card.buttons.addElement(watchButton);
			}
			card.active = false;
			card.select(0);
			entry.setCard(card);
			otherList.add(entry);
			entry.setCard(card);
			otherList.listener = this;
		}
		if (otherChallenges.size() == 0) {
			otherList.add(DrawUtil.createEmptyNotice(otherList.width, (byte) (areaWidth / 40)));
		} else {
			DrawUtil.addPager(otherList, areaWidth, otherTotal, otherSlot);
		}
		otherList.setBounds(bodyX, contentTop, bodyWidth, (bodyHeight + 25) - contentTop);
		otherList.active = false;
	}

	private void reloadOwnList() {
		// The loading indicator is shown before the worker thread starts, so the screen reads as
		// busy while the page is fetched.
		GameState.showLoading();
		new PageLoaderThread(this).start();
	}

	private void reloadOtherList() {
		GameState.showLoading();
		new ListLoaderThread(this).start();
	}

	public final void goBack() {
		GameState.controller.state = 0;
	}

	/**
	 * Static package-level entry points that refresh the screen's page data from outside the
	 * instance.
	 */
	static void loadOwnPage(ChallengeScreen screen) {
		screen.loadChallenges();
	}

	static void loadOtherPage(ChallengeScreen screen) {
		// Same pattern as loadChallenges: fetch, then copy the shared total and page, then adopt
		// the reported page.
		screen.otherChallenges = GameState.fetchOtherChallenges(screen.otherPage, screen.otherPageSize);
		screen.otherTotal = GameState.resultTotal;
		screen.otherSlot = GameState.resultPage;
		screen.otherPage = screen.otherSlot;
	}
}
