/*
 * Supplies the game's fixed text and number data as public static final fields, each filled by its
 * own static method when the class is first initialized. Each method builds array literals and
 * returns one value, so the fields end up holding two string lists of 37 and 60 entries, two
 * one-element int arrays and a boolean flag. Callers read the fields directly, with no instance
 * state. final fixes each array reference, not its elements.
 */
package unnamed;

/**
 * A class, not an interface: MicroEmulator's class rewriting cannot call an interface's static
 * methods. The fields run in declaration order when the class is first initialized. A field added
 * above one of these cannot read a later field through its initializer: it would still see null,
 * false or 0.
 */
public final class GameResources {
    /**
     * Holds the 37 entries returned by initCreditLines, in the order written there, with blank
     * entries kept as elements. Any caller can still overwrite an element, and every later reader
     * sees the change.
     */
    public static final String creditLines[] = initCreditLines();
    /**
     * Sixty entries, indices 0 to 59, in the order written in initUnitNames.
     */
    public static final String unitNames[] = initUnitNames();
    /**
     * A one-element array, so index 0 is its only valid index; any other index throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final int accentColors[] = initAccentColors();
    /**
     * Also a single element, 9806834; reading index 1 or beyond fails the same way as
     * accentColors.
     */
    public static final int textColors[] = initTextColors();
    /**
     * Declared last, so when its initializer runs the four fields above are already assigned.
     * initReady returns true unconditionally, so once class initialization completes this field
     * reads true.
     */
    public static final boolean ready = initReady();

    // Each initializer also builds tables that are never stored; only the returned value is kept.
    static String[] initCreditLines() {
        String palettePaths[] = {"/bg00.pal", "/bg01.pal", "/boss01.pal", "/boss02.pal"};
        // The returned literal is what creditLines holds. Adding or removing an entry here shifts
        // the index of every later entry by one.
        return new String[]{
            "Metal Slug Mod 2012", "Việt hóa : Dev.team", "", "", "", "Phiên bản: 1.0" , "",
            "© 2011 Acme","portal.example", "", "",
            "Acme giải trí đa phương tiện","portal.example", 
            "Công nghệ thông tin Công ty TNHH","Download và chia sẻ",
            "Hoàn toàn miễn phí","","portal.example","Chúc bạn vui vẻ",
            "Với Metal Slug 2012","Thân ái !","","Cung cấp: portal.example",
            "................","","Hotline:","0000.000.000","","E-mail:","dev.team@mail.example","",
            "Cảm ơn bạn.","","Portal games free","Portal Sofwave",
            "Copyright portal.example", ""};
    }

    /**
     * Builds a fresh array on every call, as the other init methods do, so calling it again after
     * initialization yields a new array unrelated to the one held by unitNames.
     */
    static String[] initUnitNames() {
        // Its first eleven entries match those of the list initCreditLines returns. Further on,
        // the phone number and the e-mail address are each split over two entries instead of one.
        String altCreditLines[] = {"Metal Slug Mod 2012", "Việt hóa : Dev.team", "", "", "",
            "Phiên bản: 1.0" , "", "© 2011 Acme","portal.example", "", "",
            "Orbit Bắc Kinh không dây giải trí", "Technology Co, Ltd ủy quyền",
            "Thông tin Mục Bắc Kinh cọ","Technology Co, Ltd tại Trung Quốc","Lục địa này trong trò chơi này",
            "Hoàn toàn miễn phí","","Thông tin Mục Bắc Kinh cọ","Nơi bạn có thể","Để đối phó với điều hành trò chơi này",
            "Liên quan đến dịch vụ khách hàng và","Hỗ trợ kỹ thuật.","","Cung cấp: portal.example"
                    
            ,"................","","Hotline:","0000.000.","000","","E-mail:","dev.team","@mail.example"
                    
            ,"","Cảm ơn bạn.","","Phần mềm này sử dụng"," DynaFont 。","DynaFont là","DynaComware","Đài Loan. Lưu ý","Đăng ký nhãn hiệu hàng hoá.",""
        };
        // Position sets each name's index. The list has the same length as the 60 short names in
        // initAccentColors, and the first entries pair up as Adolf Private and Adolf.
        return new String[]{
            "Adolf Private", "Ao Zhaqi PFC.", "Robat tư nhân", "Thiên Chúa Gió Lance Corporal", "Yokoyama PFC.",
            "Sasaki Private", "Passat Private",  "Dahe Mỹ Private", "Samba Lance Corporal",
            "Một Private Jiasha", "Diba Nkrumah PFC.", "Lee 金少尉", "Cứu con tin", "Tăng PFC.",
            "Đạn dược", "Qi Ding PFC.", "Valdez PFC.", "Star Valley tư nhân", "Bi Angka Lance Corporal",
            "Garou Tây Á PFC.", "Ito PFC.", "Peru Moore Private", "Symonds Private", "Okada Private",
            "Wolu sửa chữa tư nhân", "Aiba Lance Corporal", "Edmund Private", "Không Rey Private", "Kurata PFC.",
            "Sakamoto Potter trung úy", "Ê-lam PFC.", "Haley Private", "Lance Corporal nhỏ kho", "Pa Luozi PFC.",
            "Thư viện Gang tư nhân", "Leon Private", "Ogawa PFC.", "Shasha Lu PFC.", "Benjamin Lance Corporal",
            "Si Taika trung úy", "Tiền PFC.", "Ánh sáng tự nhiên tư nhân", "Palu Ji Lance Corporal",
            "Ma không tư nhân", "Bona không tư nhân", "昂森 trung úy", "Morita PFC.", "Lloyd Lance Corporal",
            "Sander BAK Private", "Cameron PFC.", "Jiang Hata Private", "Klum Will tư nhân", "Núi này PFC.",
            "John Lance", "Matsui PFC.", "Gombe rằng tư nhân", "Hưng tin", "Blessing thông qua trung úy",
            "Ji Deni Lance Corporal", "Leibniz vĩ mô Trung"
        };
    }

    /**
     * Returns a one-element array holding 16744448. That value is also the second element of both
     * flash tables built before the return.
     */
    static int[] initAccentColors() {
        String shortUnitNames[] = {
            "Adolf", "奥扎奇 1", "Robat", "Kamikaze", "Yokoyama", "Sasaki", "Passat",
            "Dahe vẻ đẹp", "Samba", "Một Jiasha", "Diba Nkrumah", "Lee 金少尉",
            "Cartagena 尔夏", "Lợi nhuận mà", "Watanabe", "Qi Ding", "Valdez", "Sao Valley",
            "Bi 昂卡", "Garou Tây Á", "Ito", "Peru Moore", "Symonds", "Okada",
            "沃鲁 sửa chữa", "Aiba", "Edmund", "Không Rey", "Kurata", "Sakamoto Potter",
            "Ê-lam", "Haley", "Ogura", "Pa Luozi", "Thư viện Gang", "Leon", "Ogawa", "Shasha Lu",
            "C\u00e2y b\u00f4\u0340 \u0111\u00ea\u0340", "Si Taika", "Qian Yi", "Asano", "Palu Ji", "Ma không",
            "Bona không", "Angsen", "Morita", "Lloyd", "Sander BAK", "Cameron", "Giang Hata", "Klum Will",
            "Yamamoto", "Là John", "Matsui", "Gombe rằng", "Hongmu", "Fuk Tông", "Ji Deni",
            "Leibniz vĩ mô"
        };
        // Seven values: 16753664, 16762880 and 16772096 each appear twice, and 16744448 appears
        // once at index 1.
        int flashColors[] = {16753664, 16744448, 16753664, 16762880, 16772096, 16762880, 16772096};
        // Holds the four distinct values of the seven-entry table, in the order each first appears
        // there.
        int flashColorsShort[] = {16753664, 16744448, 16762880, 16772096};
        // The literal 16744448 is the only value returned, so editing it here changes
        // accentColors[0] and no other table is involved.
        return new int[]{16744448};
    }

    /**
     * Returns a single-element array. Its value, 9806834, is also the second and last entry of the
     * eleven-value cycle built first.
     */
    static int[] initTextColors() {
        // Eleven entries. Indices 0 and 9 hold 12108278, indices 1 and 10 hold 9806834, and
        // indices 3 to 8 alternate 14409978 and 16777215.
        int textColorCycle[] = {12108278, 9806834, 12108278, 14409978, 16777215, 14409978, 16777215, 14409978, 16777215, 12108278,
            9806834};
        return new int[]{9806834};
    }

    static boolean initReady() {
        // The four distinct values of textColorCycle, listed in a different order from their first
        // appearance there.
        int textColorShades[] = {9806834, 14409978, 16777215, 12108278};
        // Three levels: eight groups, each a list of tips, each tip an array of two or three
        // display lines. Group sizes are 13, 8, 15, 10, 9, 11, 11 and 9 tips. The second group
        // ends with a trailing comma after its last tip, which a Java array initializer accepts
        // without adding an element.
        String tipsTable[][][] = {
            {
                {"Mẹo: Từ quá khứ đằng sau bạn có thể sử dụng", "Saber trực tiếp xuống kẻ thù"},
                {"Mẹo: bấm 0,7,9 phím để ném lựu đạn", "Có tác dụng vào kẻ thù bọc thép"},
                {"Mẹo: Metal Slug lái xe", "Bấm phím * để khởi động", "Metal Slug tấn công"},
                {"Mẹo: bắn vào cảnh", "Có thể nhận được một số đạn dược ẩn"},
                {"Mẹo: sử dụng Metal Slug", "Trực tiếp RCC kẻ thù"},
                {"Mẹo: Metal Slug lái xe", "Nhấn pháo 0 ra mắt chính", "Có tác dụng vào kẻ thù bọc thép"},
                {"Lời khuyên: chọn ra có thể được", "200 viên đạn của quả bom H"},
                {"Mẹo: Sau cái chết của một trước đó tiết kiệm", "Số con tin được xóa"},
                {"Mẹo: giữ lại giải phóng mặt bằng Metal Slug", "Có thể nhận được phần thưởng thêm tín dụng"},
                {"Mẹo: cứu con tin,", "Giải phóng mặt bằng để có được điểm số nhiều hơn"},
                {"Mẹo: những khó khăn cao hơn,", "Các khó khăn hơn hạ gục kẻ thù"},
                {"Mẹo: những khó khăn cao hơn,", "Armor lớn hơn độ bền"},
                {"Mẹo: Metal Slug lái xe", "Bấm và giữ phím ngồi xổm và sau đó 0/7/9", "Bạn có thể ném lựu đạn."}
            },{
                {"Mẹo: Từ quá khứ đằng sau bạn có thể sử dụng", "Saber trực tiếp xuống kẻ thù"},
                {"Mẹo: bấm 0,7,9 phím để ném lựu đạn", "Có tác dụng vào kẻ thù bọc thép"},
                {"Mẹo: bắn vào cảnh", "Có thể nhận được một số đạn dược ẩn"},
                {"Lời khuyên: chọn ra có thể được", "200 viên đạn của quả bom H"},
                {"Mẹo: Sau cái chết của một trước đó tiết kiệm", "Số con tin được xóa"},
                {"Mẹo: cứu con tin,", "Giải phóng mặt bằng để có được điểm số nhiều hơn"},
                {"Mẹo: những khó khăn cao hơn,", "Các khó khăn hơn hạ gục kẻ thù"},
                {"Mẹo: những khó khăn cao hơn,", "Armor lớn hơn độ bền"},
            },{
                {"Mẹo: Từ quá khứ đằng sau bạn có thể sử dụng", "Saber trực tiếp xuống kẻ thù"},
                {"Mẹo: bấm 0,7,9 phím để ném lựu đạn", "Có tác dụng vào kẻ thù bọc thép"},
                {"Mẹo: Metal Slug lái xe", "Bấm phím * để khởi động", "Metal Slug tấn công"},
                {"Mẹo: bắn vào cảnh", "Có thể nhận được một số đạn dược ẩn"},
                {"Mẹo: sử dụng Metal Slug", "Trực tiếp RCC kẻ thù"},
                {"Mẹo: Metal Slug lái xe", "Nhấn pháo 0 ra mắt chính", "Có tác dụng vào kẻ thù bọc thép"},
                {"Lời khuyên: chọn ra có thể được", "200 viên đạn của quả bom H"},
                {"Mẹo: Sau cái chết của một trước đó tiết kiệm", "Số con tin được xóa"},
                {"Mẹo: giữ lại giải phóng mặt bằng Metal Slug", "Có thể nhận được phần thưởng thêm tín dụng"},
                {"Mẹo: cứu con tin,", "Giải phóng mặt bằng để có được điểm số nhiều hơn"},
                {"Mẹo: những khó khăn cao hơn,", "Các khó khăn hơn hạ gục kẻ thù"},
                {"Mẹo: những khó khăn cao hơn,", "Armor lớn hơn độ bền"},
                {"Mẹo: Trong phòng chiến tranh","Việc mua đạn dược và lựu đạn"},
                {"Mẹo: Trong phòng chiến tranh","Mua thiết bị Invincible"},
                {"Mẹo: Metal Slug lái xe", "Bấm và giữ phím ngồi xổm và sau đó 0/7/9", "Bạn có thể ném lựu đạn."}            
            },{
                {"Mẹo: Từ quá khứ đằng sau bạn có thể sử dụng", "Saber trực tiếp xuống kẻ thù"},
                {"Mẹo: bấm 0,7,9 phím để ném lựu đạn", "Có tác dụng vào kẻ thù bọc thép"},
                {"Mẹo: bắn vào cảnh", "Có thể nhận được một số đạn dược ẩn"},
                {"Lời khuyên: chọn ra có thể được","200 viên đạn của quả bom H"},
                {"Mẹo: Sau cái chết của một trước đó tiết kiệm", "Số con tin được xóa"},
                {"Mẹo: cứu con tin,", "Giải phóng mặt bằng để có được điểm số nhiều hơn"},
                {"Mẹo: những khó khăn cao hơn,", "Các khó khăn hơn hạ gục kẻ thù"},
                {"Mẹo: những khó khăn cao hơn,", "Armor lớn hơn độ bền"},
                {"Mẹo: Trong phòng chiến tranh","Việc mua đạn dược và lựu đạn"},
                {"Mẹo: Trong phòng chiến tranh","Mua thiết bị Invincible"}
            },{
                {"Mẹo: Từ quá khứ đằng sau bạn có thể sử dụng", "Saber trực tiếp xuống kẻ thù"},
                {"Mẹo: bắn vào cảnh", "Có thể nhận được một số đạn dược ẩn"},
                {"Mẹo: sử dụng Metal Slug", "Trực tiếp RCC kẻ thù"},
                {"Lời khuyên: chọn ra có thể được","200 viên đạn của quả bom H"},
                {"Mẹo: Sau cái chết của một trước đó tiết kiệm", "Số con tin được xóa"},
                {"Mẹo: giữ lại giải phóng mặt bằng Metal Slug", "Có thể nhận được phần thưởng thêm tín dụng"},
                {"Mẹo: cứu con tin,", "Giải phóng mặt bằng để có được điểm số nhiều hơn"},
                {"Mẹo: những khó khăn cao hơn,", "Các khó khăn hơn hạ gục kẻ thù"},
                {"Mẹo: những khó khăn cao hơn,", "Armor lớn hơn độ bền"}
            },{
                {"Mẹo: Từ quá khứ đằng sau bạn có thể sử dụng", "Saber trực tiếp xuống kẻ thù"},
                {"Mẹo: bắn vào cảnh", "Có thể nhận được một số đạn dược ẩn"},
                {"Mẹo: sử dụng Metal Slug", "Trực tiếp RCC kẻ thù"},
                {"Lời khuyên: chọn ra có thể được","200 viên đạn của quả bom H"},
                {"Mẹo: Sau cái chết của một trước đó tiết kiệm", "Số con tin được xóa"},
                {"Mẹo: giữ lại giải phóng mặt bằng Metal Slug", "Có thể nhận được phần thưởng thêm tín dụng"},
                {"Mẹo: cứu con tin,", "Giải phóng mặt bằng để có được điểm số nhiều hơn"},
                {"Mẹo: những khó khăn cao hơn,", "Các khó khăn hơn hạ gục kẻ thù"},
                {"Mẹo: những khó khăn cao hơn,", "Armor lớn hơn độ bền"},
                {"Mẹo: Trong phòng chiến tranh","Việc mua đạn dược và lựu đạn"},
                {"Mẹo: Trong phòng chiến tranh","Mua thiết bị Invincible"}
            },{
                {"Mẹo: Từ quá khứ đằng sau bạn có thể sử dụng", "Saber trực tiếp xuống kẻ thù"},
                {"Mẹo: bắn vào cảnh", "Có thể nhận được một số đạn dược ẩn"},
                {"Mẹo: sử dụng Metal Slug", "Trực tiếp RCC kẻ thù"},
                {"Lời khuyên: chọn ra có thể được","200 viên đạn của quả bom H"},
                {"Mẹo: Sau cái chết của một trước đó tiết kiệm", "Số con tin được xóa"},
                {"Mẹo: giữ lại giải phóng mặt bằng Metal Slug", "Có thể nhận được phần thưởng thêm tín dụng"},
                {"Mẹo: cứu con tin,", "Giải phóng mặt bằng để có được điểm số nhiều hơn"},
                {"Mẹo: những khó khăn cao hơn,", "Các khó khăn hơn hạ gục kẻ thù"},
                {"Mẹo: những khó khăn cao hơn,", "Armor lớn hơn độ bền"},
                {"Mẹo: Trong phòng chiến tranh","Việc mua đạn dược và lựu đạn"},
                {"Mẹo: Trong phòng chiến tranh","Mua thiết bị Invincible"}
            },
            {
                {"Mẹo: Từ quá khứ đằng sau bạn có thể sử dụng", "Saber trực tiếp xuống kẻ thù"},
                {"Mẹo: bắn vào cảnh", "Có thể nhận được một số đạn dược ẩn"},
                {"Mẹo: sử dụng Metal Slug", "Trực tiếp RCC kẻ thù"},
                {"Lời khuyên: chọn ra có thể được","200 viên đạn của quả bom H"},
                {"Mẹo: Sau cái chết của một trước đó tiết kiệm", "Số con tin được xóa"},
                {"Mẹo: giữ lại giải phóng mặt bằng Metal Slug", "Có thể nhận được phần thưởng thêm tín dụng"},
                {"Mẹo: cứu con tin,", "Giải phóng mặt bằng để có được điểm số nhiều hơn"},
                {"Mẹo: những khó khăn cao hơn,", "Các khó khăn hơn hạ gục kẻ thù"},
                {"Mẹo: những khó khăn cao hơn,", "Armor lớn hơn độ bền"}
            }        
        };
        // The flag does not depend on the tables built above and is true whenever this method
        // returns. An exception thrown while building them would abort class initialization
        // instead of yielding false.
        return true;
    }
}
