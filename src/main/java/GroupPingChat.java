/**
 * Group ping chat session that puts Invite and Rename Group on its chat screen and roster entry in
 * place of Report Abuse, and can toggle Kick User with a matching roster icon. Commands are
 * compared with ==, so only identical string instances match; unmatched commands, and Ping after
 * sending, fall through to the base handler. The factories append each chat to
 * Twogo.groupPingChats, which findByName scans for the first name match. The static initializer
 * sets groupCounter to 1, createMyGroup uses it and then increments it, and clears() sets it to 0.
 */
public final class GroupPingChat extends ChatSession
{
  // Number used in the title of the next self-created group.
  public static int groupCounter;

  static {
    Static.regClass(35);
    cinitclone();
  }

  public GroupPingChat(String groupId, String name, boolean creator)
  {
    super(name, groupId);

    chatScreen.setTitle(name);
    chatScreen.removeCommand("Report Abuse");
    chatScreen.addCommand("Invite");
    chatScreen.addCommand("Rename Group");

    rosterEntry.removeCommand("Report Abuse");
    rosterEntry.addCommand("Invite");
    rosterEntry.addCommand("Rename Group");

    rosterEntry.setText(name);

    rosterEntry.setImage(Images.icons[27]);
  }

  public void rename(String name)
  {
    title = name;

    chatScreen.setTitle(name);
    rosterEntry.setText(name);
  }

  public void setKickEnabled(boolean onOff)
  {
    if (onOff) {
      chatScreen.addCommand("Kick User");
      rosterEntry.addCommand("Kick User");
      // Turning kick on adds the command and swaps the roster icon; turning it off takes the
      // command away and restores the constructor's icon.
      rosterEntry.setImage(Images.icons[28]);
    }
    else {
      chatScreen.removeCommand("Kick User");
      rosterEntry.removeCommand("Kick User");
      rosterEntry.setImage(Images.icons[27]);
    }
  }

  public void onCommand(String cmd)
  {
    if (cmd == "Ping") {
      MainCanvas.sendPing(chatScreen);
    }
    else if (cmd == "Invite") {
      Twogo.userPicker.showInvite(chatId);
      return;
    }
    else if ((cmd == "List Users") || (cmd == "Add Someone")) {
      Twogo.userPicker.showUsers(chatId, 0);
      return;
    }
    else if (cmd == "Leave Room") {
      Twogo.connection.send("CRP", chatId);
      close();
      return;
    }
    else if (cmd == "Rename Group") {
      Twogo.renameDialog.open(this);
      return;
    }
    else if (cmd == "Kick User") {
      Twogo.userPicker.showKick(chatId);
      return;
    }

    super.onCommand(cmd);
  }

  public static GroupPingChat createPing(String groupId, String name)
  {
    GroupPingChat chat = new GroupPingChat(groupId, "Group Ping with " + name, false);
    Twogo.groupPingChats.addElement(chat);
    return chat;
  }

  public static GroupPingChat createMyGroup(String groupId)
  {
    GroupPingChat chat = new GroupPingChat(groupId, "My Group Ping " + groupCounter, true);

    groupCounter++;
    Twogo.groupPingChats.addElement(chat);
    return chat;
  }

  public static GroupPingChat findByName(String name)
  {
    for (int i = 0; i < Twogo.groupPingChats.size(); i++) {
      // The cast requires groupPingChats to hold only GroupPingChat objects; the first name match
      // wins, and null means none matched.
      GroupPingChat chat = (GroupPingChat)Twogo.groupPingChats.elementAt(i);
      if (chat.getName().equals(name))
        return chat;
    }

    return null;
  }

  public static void cinitclone()
  {
    groupCounter = 1;
  }

  public static void clears()
  {
    groupCounter = 0;
  }
}
