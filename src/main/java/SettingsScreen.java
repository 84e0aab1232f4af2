/**
 * Settings form with five fields: text colour, rooms nickname, live edit, text size and show mail
 * times. show loads each field from Settings, focuses the colour field and displays the screen.
 * goBack writes every field back and saves through the controller before it leaves. The colour
 * field opens a separate choice screen on the left or right key, while the other fields keep the
 * base key handling.
 */
public class SettingsScreen extends BaseScreen implements TextInputListener {

    private ChoiceField textColourField = new ChoiceField( "Text Colour" );
    private ChoiceField textSizeField;
    private ChoiceField showMailTimesField;
    private TextInput roomsNicknameField;
    private ChoiceField liveEditField;

    public SettingsScreen() {
        super( "Settings" );
        for ( int i = 0; i < Constants.textColourNames.length; i++ ) {
            textColourField.addOption( Constants.textColourNames[i] );
        }
        append( textColourField );
        roomsNicknameField = new TextInput( "Rooms Nickname:", 15, this, null );
        roomsNicknameField.setSingleLine( true );
        append( roomsNicknameField );
        liveEditField = new ChoiceField( "Live Edit" );
        liveEditField.addOption( "Yes" );
        liveEditField.addOption( "No" );
        append( liveEditField );
        textSizeField = new ChoiceField( "Text Size" );
        textSizeField.addOption( "Small" );
        textSizeField.addOption( "Medium" );
        textSizeField.addOption( "Large" );
        append( textSizeField );
        showMailTimesField = new ChoiceField( "Show Mail Times" );
        showMailTimesField.addOption( "Yes" );
        showMailTimesField.addOption( "No" );
        append( showMailTimesField );
    }

    public void onLeftKey() {
        // Left and right both open the same chooser when the colour field has focus; focusIndex is
        // the focused row.
        if ( getItem( focusIndex ) == textColourField ) {
            super.openScreen( new ChoiceScreen( textColourField ) );
        } else {
            super.onLeftKey();
        }
    }

    public void onRightKey( int key ) {
        if ( getItem( focusIndex ) == textColourField ) {
            super.openScreen( new ChoiceScreen( textColourField )  );
        } else {
            super.onRightKey( key );
        }
    }

    public void show() {
        // Stored indices are used directly into the name tables, so they must be within those
        // tables' ranges.
        textColourField.setText( Constants.textColourNames[Settings.getTextColour()] );
        textSizeField.setText( Constants.textSizeNames[Settings.getTextSize()] );
        showMailTimesField.setText( Settings.showMailTimes ? "Yes" : "No" );
        liveEditField.setText( Settings.isLiveEdit() ? "Yes" : "No" );
        roomsNicknameField.setText( Settings.roomsNickname );
        focus( textColourField );
        setBackScreen( Twogo.mainMenu );
        Device.display( this );
    }

    protected void goBack() {
        // Colour and size are stored as selected indices, and the yes/no fields by comparing their
        // text to "Yes".
        Settings.setTextColour( textColourField.getSelectedIndex() );
        Settings.showMailTimes = showMailTimesField.getText().equals( "Yes" );
        Settings.setTextSize( textSizeField.getSelectedIndex() );
        Settings.roomsNickname = roomsNicknameField.getText();
        Settings.setLiveEdit( liveEditField.getText().equals( "Yes" ) );
        // Saved before super.goBack, so the values are written before the screen changes.
        Twogo.controller.saveSettings();
        super.goBack();
    }

    /**
     * These text input callbacks need no action; the nickname is read on goBack.
     */
    public void onSelectText( Object o, String s ) {
    }

    public void onInputSelect( Object o ) {
    }
}
