/**
 * Chat window for one buddy, holding outgoing and incoming lines, offline mail, status lines and a
 * typing indicator row. Messages that are not offline are also recorded on the peer when it is a
 * Contact. When the peer is typing, outgoing lines are inserted one row above the end so that they
 * land before the indicator. While the screen is shown it either runs a typing timer (live edit
 * on) or sends a one-off request with the peer's address, and hiding it stops the timer. The
 * awaitingReply flag starts true and is cleared by any exchanged message; if it is still set on
 * going back, the buddy is marked inactive.
 */
public class ChatScreen extends MessageScreen
{

    /**
     * Stays true until any message is sent or received; goBack reads it to decide whether to mark
     * the buddy inactive.
     */
    protected boolean awaitingReply;
    private PingingIndicator typingIndicator;
    private TaskTimer typingTimer;
    private Buddy peer;

    public ChatScreen( Buddy peer )
    {
        super( peer.getDisplayName(), 1000, peer, peer );
        this.peer = peer;
        awaitingReply = true;
        typingIndicator = new PingingIndicator( this.peer );
    }

    //
    // Sending
    //

    public void sendMessage( String body )
    {
        // Local sends use the user's current text colour and the default stamp, and are never
        // treated as offline.
        appendOutgoing( body, Settings.getTextColour(), HomeScreen.defaultStamp, false );
    }

    public void appendOutgoing( String body, int colourIndex, String stamp,
                                boolean offline )
    {
        awaitingReply = false;
        int insertIndex = size();
        // The typing indicator is appended as the last row, so the new line goes at size()-1 to
        // stay above it. For example, with 5 rows and the indicator at 4, the line goes to 4 and
        // the indicator moves to 5.
        if ( this.peer.isTyping() )
        {
            insertIndex = size() - 1;
        }
        insertLine( insertIndex, Clock.now(), "Me", body, colourIndex, false );
        if ( !offline && peer instanceof Contact )
        {
            peer.recordMessage( stamp, true, body );
        }
        scrollTo( size() - 1 );
    }


    //
    // Receiving
    //

    public void appendMessage( String body, int colourIndex )
    {
        appendIncoming( body, colourIndex, HomeScreen.defaultStamp, false );
    }

    public void appendIncoming( String body, int colourIndex, String stamp,
                                boolean offline )
    {
        awaitingReply = false;
        // An incoming message ends the peer's typing state.
        peer.setTyping( false, false );
        // A hidden screen flags the new line for notification, while a visible one plays an alert
        // instead; offline replays do neither.
        boolean notify = !offline && !isShown();
        addLine( Clock.now(), this.peer.getDisplayName(), body, colourIndex,
            notify );
        if ( !offline && isShown() )
        {
            Twogo.alert( 4, 1 );
        }
        if ( !offline && this.peer instanceof Contact )
        {
            this.peer.recordMessage( stamp, false, body );
        }
        scrollTo( size() - 1 );
    }

    public void appendOfflineMail( String body, String time )
    {
        awaitingReply = false;
        // Offline mail is shown as one text row prefixed with its time, not as a named line, and
        // that time is recorded as its stamp.
        addText( time + " " + "Offline mail:" + " " + body, 9, !isShown() );
        if ( this.peer instanceof Contact )
        {
            this.peer.recordMessage( time, false, body );
        }
    }

    public void sendAction( String body )
    {
        addStatusLine( "* ", body, true );
    }


    //
    // Events
    //

    public synchronized void onIncomingMessage( ChatMessage message )
    {
        awaitingReply = false;
        boolean atEnd = true;
        // This is taken before appending. If the current last row is visible, the user is at the
        // bottom and the view follows the new message; if no widget comes back, the view counts as
        // at the end.
        Widget lastWidget = getItem( size() - 1 );
        if ( lastWidget != null )
        {
            atEnd = lastWidget.isVisible();
        }
        append( message.toWidget() );
        if ( !isShown() || atEnd )
        {
            // Scroll to the bottom of the screen... if the user
            // is reading an old message and a new message comes in,
            // don't scroll down until they are ready.
            scrollTo( size() - 1 );
        }
        // Silent messages never mark the buddy unread; other messages do so only when the screen
        // is hidden.
        if ( !isShown() && !message.isSilent() )
        {
            notifyTyping( true );
        }
    }

    public void onShow()
    {
        super.onShow();
        if ( Settings.isLiveEdit() )
        {
            // The timer is created once and then reused; reset reloads it with 5000 ms and the
            // peer's address on each show.
            if ( typingTimer == null )
            {
                typingTimer = new ChatTypingTimer(
                    this, 5000, peer.getAddress() );
            }
            if ( !typingTimer.isRunning() )
            {
                typingTimer.start();
            }
            typingTimer.reset( 5000, peer.getAddress() );
        } else
        {
            Twogo.connection.send( "MTS", peer.getAddress() );
        }
    }

    public void onHide()
    {
        if ( typingTimer != null && typingTimer.isRunning() )
        {
            typingTimer.stop();
        }
    }

    protected void goBack()
    {
        super.goBack();
        // No message was exchanged during this visit, so the buddy is no longer active and drops
        // out of the active pings list.
        if ( awaitingReply )
        {
            peer.setActive( false );
        }
    }

    public void notifyTyping( boolean isTyping )
    {
        peer.setUnread( isTyping );
    }

    public synchronized void setTypingVisible( boolean typing, boolean repaint )
    {
        if ( typing )
        {
            PingingIndicator.initPrefix();
            append( typingIndicator );
        } else
        {
            // The indicator is removed only if it is present, so hiding it when it is not shown
            // does nothing.
            int typingIndex = indexOf( typingIndicator );
            if ( typingIndex > -1 )
            {
                removeAt( typingIndex, true );
            }
        }
        if ( repaint )
        {
            repaint();
        }
    }

    /**
     * Lets ChatTypingTimer reach its owner's private timer field.
     */
    static TaskTimer getTypingTimer( ChatScreen screen )
    {
        return screen.typingTimer;
    }
}
