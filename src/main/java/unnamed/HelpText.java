/*
 * Holds the game's in-game help text, written in Vietnamese, as two page sets of equal shape. Each
 * set is an array of five pages: introduction, gameplay and difficulty levels, objectives, the
 * drivable vehicle, and key controls. Each page is an array of display lines. The code that picks
 * between the sets and draws the lines is not in this file, so nothing here fixes which set is
 * shown.
 */
package unnamed;

/**
 * Interface fields are implicitly public, static and final. Any class can read these tables as
 * HelpText.helpPages or HelpText.helpPagesAlt, and a class that implements the interface sees them
 * unqualified.
 */
public interface HelpText {
    /**
     * The first index selects a page from 0 to 4, and the second index selects a line on that
     * page. Every page starts with a heading wrapped in "==", then an empty string as a spacer,
     * and ends with an empty string. Pages differ in length: page 0 has 7 entries, page 2 has 9
     * and page 1 has 36. A reader must therefore loop to each row's own length and not assume a
     * fixed page size. Empty strings inside a page separate paragraphs.
     */
    String[][] helpPages = {
    		{
    			// Trang 0
    			"== Giới thiệu ==",
    			"",
    			"Metal slug mod 2012",
    			"Trò chơi hành động hấp dẫn",
    			"Và chiến đấu chống lại",
    			"những kẻ khủng bố.", ""
    		},
 		
    		{
				// Trang 1
				"== Trò chơi ==",
				"",
				"Trò chơi để cho phép từ khi bắt đầu chơi",
				"Làm chủ ở tất cả các cấp độ của các cầu thủ",
				"Hạnh phúc có thể thưởng thức các trò chơi.",
				"Thiết lập ba giai đoạn khó khăn",
				"Độ. Người chơi có thể lựa chọn thích hợp",
				"Sở hữu những khó khăn của trò chơi.",
				"",
				"Màn đơn giản",
				"",
				"Liên quan đến giới hạn về số lượng của đối phương",
				"Vai trò của các thiết lập vật lý ít",
				"Ngay cả nếu nó là sự khởi đầu có thể chơi",
				"Hãy tận hưởng những niềm vui của trò chơi.",
				"",
				"Thông thường (người chơi trung gian)",
				"",
				"Số lượng hạn chế liên quan đến năm",
				"Kẻ thù vai trò của vật lý tương đối",
				"Là hơi nhiều hơn so với những khó khăn đơn giản",
				"Điểm là cho người chơi trung gian",
				"Thiết kế.",
				"",
				"Khó khăn (master)",
				"",
				"Liên quan đến số lượng hạn chế cho ba",
				", Vai trò của các thể lực thù địch so với",
				"Thông thường khó khăn hơn. Các khó khăn",
				"Bằng cấp có thể không chỉ đơn giản thủ tục hải quan,",
				"Thiết kế cho người chơi chuyên gia.",
				"",
				"* Mỗi lần chọn có thể tái",
				"Nhận ba cơ hội, tất cả",
				"Nếu hoàn thành, trò chơi là hơn.", ""
			},
			
			{
					// Trang 2
					"== Mục tiêu ==",
					"",
					"Trong trò chơi này, người chơi có thể",
					"Chọn mức độ vượt qua trò chơi",
					"1 trở ngại 3.",
					"",
					"Vai trò hoạt động, quân đội chính quy",
					"Tuyển dụng Robert.", ""
				},
			
				{
						// Trang 3
						"== Xe Kim loại Slug ==",
						"",
						"Metal Slug sẽ xuất hiện trong các",
						"Các vị trí cụ thể của vượt qua để lái xe",
						"Lái xe Metal Slug do nhảy",
						"Chuyển đến nhập Metal Slug lái xe",
						"Khi cuộc tấn công không ngay lập tức",
						"Thiệt hại về người, nhưng chỉ có thể",
						"Bị tấn công.",
						"",
						"Ngoài ra, Metal Slug lái xe",
						"Khi nhấn một nút chuyên dụng,",
						"Slug kim loại tấn công có thể được đưa ra.",
						"Tuy nhiên, một khi việc sử dụng hợp kim",
						"Đầu đạn hạt nhân sẽ mất nhau",
						"Vàng đạn, vì vậy hãy chắc chắn",
						"Nắm bắt cơ hội của việc sử dụng!",
						""
					},

					{
						// Trang 4
						 "== Phím tắt ==",
						 "",
						 "<Right> / <6>: con đường phía trước.",
						 "<Left> / <4>: trở lại.",
						 "<> / <8>: ngồi xổm.",
						 "<> / <2>: lên nhắm mục tiêu.",
						 "<1> / <3>: nhảy.",
						 "<5>: bắn",
						 "<0> <7> <9>",
						 "Ném lựu đạn.",
						 "Lái xe kim loại Slug báo chí",
						 ", Bắn pháo.",
						 "  Lái xe Slug kim loại",
						 "Nhấn lựu đạn ném tay.",
						 "<*>: Lái xe Metal Slug",
						 "Nhấn vào đây để khởi động penetrators hợp kim",
						 "Đi tấn công.",
						 "<#>: Lái xe Metal Slug",
						 "Nhấn trái penetrators hợp kim",
						 "Đầu.",
						 "<1> / <3>: Metal Slug",
						 "Để lại thiệt hại Metal Slug.",
						 "",
						 "* Trong quá trình của trò chơi, bấm bên trái",
						 "Softkey có thể cháy chức năng",
						 "Chuyển đổi.", ""
					}
			};
    
	/**
	 * Follows the same five-page layout and uses the same headings as helpPages, so a page index
	 * means the same topic in both sets. The wording differs on page 1 (the easy and hard
	 * difficulty paragraphs), page 3 (one line) and page 4 (the last two control lines). Row
	 * lengths are not identical: the easy-difficulty paragraph has five lines here against four in
	 * helpPages, so page 1 has 37 entries instead of 36.
	 */
	String[][] helpPagesAlt = {
	    		{
	    			// Trang 0
	    			"== Giới thiệu ==",
	    			"",
	    			"Metal slug mod 2012",
	    			"Trò chơi hành động hấp dẫn",
	    			"Và chiến đấu chống lại",
	    			"những kẻ khủng bố.", ""
	    		},
	 		
	    		{
					// Trang 1
					"== Trò chơi ==",
					"",
					"Trò chơi để cho phép từ khi bắt đầu chơi",
					"Làm chủ ở tất cả các cấp độ của các cầu thủ",
					"Hạnh phúc có thể thưởng thức các trò chơi.",
					"Thiết lập ba giai đoạn khó khăn",
					"Độ. Người chơi có thể lựa chọn thích hợp",
					"Sở hữu những khó khăn của trò chơi",
					"",
					"Màn đơn giản",
					"",
					"Liên quan đến số lượng hạn chế cho ba",
					"Vai trò của các thiết lập vật lý thù địch",
					"Ít đầu của người chơi có thể",
					"Đơn giản chỉ cần thưởng thức âm nhạc của trò chơi",
					"Quan tâm.",
					"",
					"Thông thường (người chơi trung gian)",
					"",
					"Liên quan đến số lượng hạn chế cho các trung",
					"Kẻ thù vai trò của vật lý tương đối",
					"Là hơi nhiều hơn so với những khó khăn đơn giản",
					"Điểm là cho người chơi trung gian",
					"Thiết kế.",
					"",
					"Khó khăn (master)",
					"",
					"Chọn số lượng hạn chế thời gian",
					", Vai trò của các thể lực thù địch so với",
					"Thông thường khó khăn hơn. Các khó khăn",
					"Bằng cấp có thể không chỉ đơn giản thủ tục hải quan,",
					"Thiết kế cho người chơi chuyên gia.",
					"",
					"* Mỗi lần chọn có thể tái",
					"Nhận ba cơ hội, tất cả",
					"Nếu hoàn thành, trò chơi là hơn.", ""
				},
				
				{
						// Trang 2
						"== Mục tiêu ==",
						"",
						"Trong trò chơi này, người chơi có thể",
						"Chọn mức độ vượt qua trò chơi",
						"1 trở ngại 3.",
						"",
						"Vai trò hoạt động, quân đội chính quy",
						"Tuyển dụng Robert.", ""
					},
				
					{
							// Trang 3
							"== Xe Kim loại Slug ==",
							"",
							"Metal Slug sẽ xuất hiện trong các",
							"Các vị trí cụ thể của vượt qua để lái xe",
							"Lái xe Metal Slug do nhảy",
							"Chuyển đến nhập Metal Slug lái xe",
							"Khi cuộc tấn công không ngay lập tức",
							"Thiệt hại về người, nhưng chỉ có thể",
							"Gấu tấn công",
							"",
							"Ngoài ra, Metal Slug lái xe",
							"Khi nhấn một nút chuyên dụng,",
							"Slug kim loại tấn công có thể được đưa ra.",
							"Tuy nhiên, một khi việc sử dụng hợp kim",
							"Đầu đạn hạt nhân sẽ mất nhau",
							"Vàng đạn, vì vậy hãy chắc chắn",
							"Nắm bắt cơ hội của việc sử dụng!",
							""
						},

						{
							// Trang 4
							 "== Phím tắt ==",
							 "",
							 "<Right> / <6>: con đường phía trước.",
							 "<Left> / <4>: trở lại.",
							 "<> / <8>: ngồi xổm.",
							 "<> / <2>: lên nhắm mục tiêu.",
							 "<1> / <3>: nhảy.",
							 "<5>: bắn",
							 "<0> <7> <9>",
							 "Ném lựu đạn.",
							 "Lái xe kim loại Slug báo chí",
							 ", Bắn pháo.",
							 "  Lái xe Slug kim loại",
							 "Nhấn lựu đạn ném tay.",
							 "<*>: Lái xe Metal Slug",
							 "Nhấn vào đây để khởi động penetrators hợp kim",
							 "Đi tấn công.",
							 "<#>: Lái xe Metal Slug",
							 "Nhấn trái penetrators hợp kim",
							 "Đầu.",
							 "<1> / <3>: Metal Slug thiệt hại",
							 "Để thoát khỏi Metal Slug.",
							 "",
							 "* Trong quá trình của trò chơi, bấm bên trái",
							 "Softkey có thể cháy chức năng",
							 "Chuyển đổi.", ""
						}
				};
}
