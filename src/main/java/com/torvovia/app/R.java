package com.torvovia.app;

public final class R {
  private R() {}

  public static final class color {
    public static int ic_launcher_background=0x7f04002c;

    private color() {}
  }

  public static final class drawable {
    public static int ic_stat_date=0x7f060027;

    public static int widget_card_light=0x7f060036;

    public static int widget_day_today=0x7f060037;

    private drawable() {}
  }

  public static final class font {
    public static int vazirmatn_bold=0x7f070000;

    public static int vazirmatn_medium=0x7f070001;

    public static int vazirmatn_regular=0x7f070002;

    private font() {}
  }

  public static final class id {
    public static int widget_clock_date=0x7f0800cc;

    public static int widget_clock_root=0x7f0800cd;

    public static int widget_clock_secondary=0x7f0800ce;

    public static int widget_clock_time=0x7f0800cf;

    public static int widget_clock_weekday=0x7f0800d0;

    private id() {}
  }

  public static final class layout {
    public static int widget_clock=0x7f0b0493;

    public static int widget_date_preview=0x7f0b0494;

    public static int widget_month_preview=0x7f0b0495;

    public static int widget_placeholder=0x7f0b0496;

    private layout() {}
  }

  public static final class mipmap {
    public static int ic_launcher=0x7f0c0000;

    public static int ic_launcher_foreground=0x7f0c0001;

    public static int ic_launcher_round=0x7f0c0002;

    private mipmap() {}
  }

  public static final class string {
    public static int app_name=0x7f0e0001;

    public static int widget_clock_description=0x7f0e005d;

    public static int widget_clock_label=0x7f0e005e;

    public static int widget_date_description=0x7f0e005f;

    public static int widget_date_label=0x7f0e0060;

    public static int widget_month_description=0x7f0e0061;

    public static int widget_month_label=0x7f0e0062;

    private string() {}
  }

  public static final class style {
    public static int Theme_TorvoVia=0x7f0f0030;

    private style() {}
  }

  public static final class xml {
    public static int backup_rules=0x7f110000;

    public static int data_extraction_rules=0x7f110001;

    public static int widget_clock_info=0x7f110002;

    public static int widget_date_info=0x7f110003;

    public static int widget_month_info=0x7f110004;

    private xml() {}
  }
}
