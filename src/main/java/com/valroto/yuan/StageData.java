/*
 * Holds stage progress in memory and as one byte per stage in the first record of the "stages"
 * store. setup must run first: it sizes the array, leaves only stage 0 open, then copies every
 * entry from the saved record when one exists. unlockLevel writes the whole array back after each
 * change.
 */
package com.valroto.yuan;

import javax.microedition.rms.RecordStore;

/**
 * Stage progress: 0 for an open stage, -1 for a locked one. Kept in a RecordStore so the
 * stage map survives a restart.
 */
public final class StageData {
	private static final String STORE = "stages";
	private static StageData instance;
	private int[] stageScores;
	private final int[][] ranking = new int[9][2];

	public static StageData getInstance() {
		if (instance == null) {
			instance = new StageData();
		}
		return instance;
	}

	public final void setup(int count) {
		stageScores = new int[count];
		for (int i = 1; i < count; i++) {
			stageScores[i] = -1;
		}
		try {
			RecordStore store = RecordStore.openRecordStore(STORE, true);
			if (store.getNumRecords() > 0) {
				byte[] data = store.getRecord(1);
				for (int i = 0; i < count; i++) {
					// Each byte is read back as a signed value, so a saved -1 returns as -1.
					stageScores[i] = data[i];
				}
			}
			store.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final int[] getStageScores() {
		return stageScores;
	}

	public final void unlockLevel(int stage) {
		if (stage < stageScores.length && stageScores[stage] == -1) {
			stageScores[stage] = 0;
			save();
		}
	}

	public final int[][] getRanking() {
		return ranking;
	}

	private void save() {
		byte[] data = new byte[stageScores.length];
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) stageScores[i];
		}
		try {
			RecordStore store = RecordStore.openRecordStore(STORE, true);
			// The first save adds record 1, and later saves replace it, so the store keeps a
			// single record.
			if (store.getNumRecords() == 0) {
				store.addRecord(data, 0, data.length);
			} else {
				store.setRecord(1, data, 0, data.length);
			}
			store.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
