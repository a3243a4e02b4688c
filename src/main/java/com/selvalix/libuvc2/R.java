package com.selvalix.libuvc2;

/**
 * Master index of all resources.
 */
public final class R {
  private R() {}

  public static final class dimen {
    public static int button_size                 = 2131165266;
    public static int horizontal_margin           = 2131165380;
    public static int list_font_size              = 2131165384;
    public static int list_height_min             = 2131165385;
    public static int vertical_margin             = 2131166050;

    private dimen() {}
  }

  public static final class id {
    public static int LinearLayout1               = 2131361797;
    public static int name_text                   = 2131362144;
    public static int spinner1                    = 2131362247;
    public static int textView1                   = 2131362292;

    private id() {}
  }

  public static final class layout {
    public static int dialog_camera               = 2131558445;
    public static int listitem_device             = 2131558459;

    private layout() {}
  }

  public static final class string {
    public static int camera                      = 2131886123;
    public static int no_device                   = 2131886366;
    public static int refresh                     = 2131886375;
    public static int select                      = 2131886380;

    private string() {}
  }

  public static final class xml {
    public static int device_filter               = 2132082690;

    private xml() {}
  }
}
