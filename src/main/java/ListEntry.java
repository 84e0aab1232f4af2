/**
 * What a list row belongs to; the row's commands come back here.
 */
public interface ListEntry {
    void onCommand(String cmd);
}
