package unnamed;

public final class ResourceIds {
  // aapt resource value: 0x7f070003
  public final static int abc_action_bar_embed_tabs=0x7f070003;

  // aapt resource value: 0x7f070000
  public final static int abc_allow_stacked_button_bar=0x7f070000;

  // aapt resource value: 0x7f070005
  public final static int abc_config_actionMenuItemAllCaps=0x7f070005;

  // aapt resource value: 0x7f070006
  public final static int abc_config_closeDialogWhenTouchOutside=0x7f070006;

  // aapt resource value: 0x7f070007
  public final static int abc_config_showMenuShortcutsWhenKeyboardPresent=0x7f070007;

  // aapt resource value: 0x7f070008
  public final static int coke_debug;

  static {
    // Assigning in a static block keeps coke_debug from being a compile-time constant, so callers
    // read the field at runtime.
    coke_debug=0x7f070008;
  }
}
