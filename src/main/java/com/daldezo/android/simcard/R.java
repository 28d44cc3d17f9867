package com.daldezo.android.simcard;

public final class R {
    public static final class attr {
    }
    public static final class string {
        public static final int about_content=0x7f050043;
        public static final int app_name=0x7f050000;
        public static final int button_more_apps=0x7f050005;
        public static final int context_call_number=0x7f05002a;
        public static final int context_copy_to_clipboard=0x7f05002c;
        public static final int context_copy_to_device=0x7f05002e;
        public static final int context_copy_to_sim=0x7f05002f;
        public static final int context_create_new_contact=0x7f050030;
        public static final int context_delete_contact=0x7f050032;
        public static final int context_edit_contact=0x7f050031;
        public static final int context_send_sms=0x7f05002b;
        public static final int context_share=0x7f05002d;
        public static final int dialog_button_cancel=0x7f05003b;
        public static final int dialog_button_ok=0x7f05003a;
        public static final int dialog_confirm_delete_all_contacts=0x7f05003d;
        public static final int dialog_confirm_delete_contact=0x7f05003c;
        public static final int dialog_contact_name=0x7f05003e;
        public static final int dialog_contact_phone=0x7f05003f;
        public static final int dialog_font_size=0x7f050040;
        public static final int google_contacts_not_found=0x7f050027;
        public static final int google_contacts_tab=0x7f050009;
        public static final int info_device_imei=0x7f05000c;
        public static final int info_network_country_iso=0x7f050013;
        public static final int info_network_operator_code=0x7f050014;
        public static final int info_network_operator_manually=0x7f050016;
        public static final int info_network_operator_name=0x7f050015;
        public static final int info_network_operator_roaming=0x7f050017;
        public static final int info_network_operator_state=0x7f050018;
        public static final int info_network_type=0x7f050012;
        public static final int info_phone_number=0x7f05000b;
        public static final int info_phone_type=0x7f05000a;
        public static final int info_sim_country_iso=0x7f05000f;
        public static final int info_sim_operator_code=0x7f050010;
        public static final int info_sim_operator_name=0x7f050011;
        public static final int info_sim_serial_number=0x7f05000e;
        public static final int info_sim_state=0x7f05000d;
        public static final int info_tab=0x7f050006;
        public static final int info_voice_mail_number=0x7f05001a;
        public static final int info_voice_mail_text_id=0x7f050019;
        public static final int label_no=0x7f050042;
        public static final int label_yes=0x7f050041;
        public static final int menu_about=0x7f050004;
        public static final int menu_delete_all_contacts=0x7f050001;
        public static final int menu_font_size=0x7f050003;
        public static final int menu_send_info=0x7f050002;
        public static final int phone_contacts_not_found=0x7f050026;
        public static final int phone_contacts_tab=0x7f050008;
        public static final int send_info_button=0x7f050029;
        public static final int send_info_label=0x7f050028;
        public static final int service_state_emergency_only=0x7f050023;
        public static final int service_state_in_service=0x7f050021;
        public static final int service_state_out_of_service=0x7f050022;
        public static final int service_state_power_off=0x7f050024;
        public static final int sim_contacts_not_found=0x7f050025;
        public static final int sim_contacts_tab=0x7f050007;
        public static final int sim_state_absent=0x7f05001c;
        public static final int sim_state_network_locked=0x7f05001d;
        public static final int sim_state_pin_required=0x7f05001e;
        public static final int sim_state_puk_required=0x7f05001f;
        public static final int sim_state_ready=0x7f050020;
        public static final int sim_state_unknown=0x7f05001b;
        public static final int toast_all_contacts_deleted_ok=0x7f050036;
        public static final int toast_contact_blank_name=0x7f050037;
        public static final int toast_contact_blank_number=0x7f050038;
        public static final int toast_contact_copy_ok=0x7f050039;
        public static final int toast_contact_deleted_ok=0x7f050035;
        public static final int toast_contact_to_clipboard_ok=0x7f050034;
        public static final int toast_value_to_clipboard_ok=0x7f050033;
    }
    public static final class array {
        public static final int font_size=0x7f040000;
    }
    public static final class id {
        public static final int about=0x7f070021;
        public static final int call_number=0x7f070022;
        public static final int cancel_button=0x7f070009;
        public static final int content_view=0x7f070002;
        public static final int copy_to_clipboard=0x7f07001c;
        public static final int copy_to_device=0x7f070024;
        public static final int delete_all_contacts=0x7f07001e;
        public static final int delete_contact=0x7f070025;
        public static final int font_size=0x7f070020;
        public static final int font_size_label=0x7f07000a;
        public static final int font_size_spinner=0x7f07000b;
        public static final int google_contacts=0x7f07001a;
        public static final int google_contacts_tab=0x7f070019;
        public static final int google_no_contacts=0x7f07001b;
        public static final int html_title=0x7f070000;
        public static final int info_label=0x7f07000c;
        public static final int info_value=0x7f07000d;
        public static final int more_apps=0x7f070003;
        public static final int name_label=0x7f070004;
        public static final int name_value=0x7f070005;
        public static final int number_label=0x7f070006;
        public static final int number_value=0x7f070007;
        public static final int ok_button=0x7f070008;
        public static final int phone_contacts=0x7f070017;
        public static final int phone_contacts_tab=0x7f070016;
        public static final int phone_no_contacts=0x7f070018;
        public static final int scroll_tabs=0x7f07000f;
        public static final int scroll_view=0x7f070001;
        public static final int send_card_info=0x7f07001f;
        public static final int send_info_button=0x7f070015;
        public static final int send_info_label=0x7f070014;
        public static final int send_sms=0x7f070023;
        public static final int share=0x7f07001d;
        public static final int sim_contacts=0x7f070012;
        public static final int sim_contacts_tab=0x7f070011;
        public static final int sim_info=0x7f070010;
        public static final int sim_no_contacts=0x7f070013;
        public static final int tab_container=0x7f07000e;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020000;
    }
    public static final class layout {
        public static final int about=0x7f030000;
        public static final int contact=0x7f030001;
        public static final int font=0x7f030002;
        public static final int info_row=0x7f030003;
        public static final int main=0x7f030004;
    }
    public static final class menu {
        public static final int info_context_menu=0x7f060000;
        public static final int main_menu=0x7f060001;
        public static final int phone_contact_context_menu=0x7f060002;
        public static final int sim_contact_context_menu=0x7f060003;
    }
}
