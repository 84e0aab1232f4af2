/*
 * Holds the preferences in static fields, first set to defaults and then overwritten from record 1
 * of the store when it has any record. The read order (int colour, int size, boolean mail times,
 * UTF nickname, boolean live edit) must match the write order in Twogo.saveSettings.
 * showPingPrefix is not stored, so it always keeps its default. Setting the text size rebuilds
 * Theme's fonts.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordStore;

/**
 * The user's settings, loaded from the "settings" RecordStore that Twogo.saveSettings writes.
 */
public class Settings {
    static boolean showMailTimes;
    static String roomsNickname;
    static boolean showPingPrefix;
    private static int textColour;
    private static int textSize;
    private static boolean liveEdit;

    static {
        Static.regClass(48);
        cinitclone();
    }

    static int getTextColour() {
        return textColour;
    }

    static void setTextColour(int colour) {
        textColour = colour;
    }

    static int getTextSize() {
        return textSize;
    }

    static void setTextSize(int size) {
        textSize = size;
        // Theme uses the size as an index into small, medium and large, so only 0 to 2 are valid,
        // and its fonts are rebuilt at once.
        Theme.cinitclone();
    }

    static boolean isLiveEdit() {
        return liveEdit;
    }

    static void setLiveEdit(boolean on) {
        liveEdit = on;
    }

    static void cinitclone() {
        textColour = 0;
        textSize = 1;
        showMailTimes = true;
        roomsNickname = "";
        liveEdit = false;
        showPingPrefix = true;
        // A failure part way through, such as a short record, keeps the values already read and
        // leaves the defaults for the rest.
        try {
            RecordStore store = RecordStore.openRecordStore("settings", true);
            if (store.getNumRecords() > 0) {
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
                textColour = in.readInt();
                textSize = in.readInt();
                showMailTimes = in.readBoolean();
                roomsNickname = in.readUTF();
                liveEdit = in.readBoolean();
            }
            store.closeRecordStore();
        } catch (Exception e) {
            // The defaults stand.
        }
    }

    static void clears() {
        roomsNickname = null;
    }
}
