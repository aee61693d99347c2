/*
 * Shows a fund document whose link comes in the launching intent's "data" JSON extra. A PDF goes
 * to the PDF view, and a Word .doc file is converted to an HTML page and shown in the web view.
 * Every other outcome shows the image view instead: a rejected link, a missing file, another
 * extension or a parse failure. initUI reads the extra and clears the working folder, then lodPdf
 * hands the link to FileLoaderUtil and picks a view by extension when loading finishes. For .doc,
 * getRange, makeFile and readAndWrite run in that order on a background pool, sharing the parsed
 * range, pictures, table iterator, HTML path and output stream through fields, and they reach the
 * views only through runOnUiThread.
 */
package com.lanvelix.mobilebank.activity.fund;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvelix.newmobilebank.common.manager.ThreadManager;
import com.lanvelix.newmobilebank.common.util.FileLoaderUtil;
import com.lanvelix.newmobilebank.common.util.HceProgressCreater;
import com.lanvelix.newmobilebank.ui.BaseActivity;
import com.garretor.bank.mobile.R;
import com.joanzapata.pdfview.PDFView;
import com.joanzapata.pdfview.b.c;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;

import org.apache.poi.hwpf.HWPFDocument;
import org.apache.poi.hwpf.usermodel.CharacterRun;
import org.apache.poi.hwpf.usermodel.Paragraph;
import org.apache.poi.hwpf.usermodel.Picture;
import org.apache.poi.hwpf.usermodel.Range;
import org.apache.poi.hwpf.usermodel.Table;
import org.apache.poi.hwpf.usermodel.TableCell;
import org.apache.poi.hwpf.usermodel.TableIterator;
import org.apache.poi.hwpf.usermodel.TableRow;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.json.JSONException;
import org.json.JSONObject;

public class OPenPDFActivity extends BaseActivity implements View.OnClickListener{

	private String adLink;
	private String pageTitle;
	private String fileType;
	private ImageView back;
	Context mContext;
	PDFView pdfView;
	WebView docView;
	ImageView docxView;
	File loadFile;
	
	/**
	 * Working folder for the loaded file, the generated HTML page and the extracted pictures;
	 * initUI empties it each time the screen opens.
	 */
	private String path;
	private String sdStateString;
	/**
	 * Index of the next entry in pictures to write; picture runs are matched to pictures purely by
	 * order of appearance, not by offset.
	 */
	private int presentPicture = 0;
	// HWPF API实现对Word文档解析利器
	private Range range = null;
	private HWPFDocument hwpf = null;
	// 保存每个文档中的所有图片
	private List pictures;
	// 定义了表格的掌控者
	private TableIterator tableIterator;
	private String htmlPath;
	private File myFile;
	/**
	 * HTML stream opened by readAndWrite; writeParagraphContent and writePicture append to it, so
	 * it must be open before they run.
	 */
	private FileOutputStream output;
	private String picturePath;
	// 屏幕宽度
	private int screenWidth;
	HceProgressCreater hceProgressCreater ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_open_pdf);
		mContext = this;
		initUI();
		String[] adxt = adLink.split("http");
		if(adxt.length < 3){
			lodPdf();
		}else{
			docView.setVisibility(View.GONE);
			docxView.setVisibility(View.VISIBLE);
		}
		
	}

	@Override
	protected void initUI() {
		hceProgressCreater = new HceProgressCreater();
		Display display = getWindowManager().getDefaultDisplay();
		// Largest image width used by writePicture, ten pixels less than the display, e.g. a
		// 1080-wide display gives 1070.
		screenWidth = display.getWidth()-10;//留出间隙
		sdStateString = Environment.getExternalStorageState();
		// Without mounted external storage the download cache directory is used, and makeFile and
		// makePictureFile then skip creating their files.
		if(sdStateString.equals(Environment.MEDIA_MOUNTED)){
		    path = Environment.getExternalStorageDirectory().getAbsolutePath() +File.separatorChar +"fund" ;
		}else{
		    path= Environment.getDownloadCacheDirectory().getAbsolutePath() +File.separatorChar ;
		}
		// Only the folder's direct entries are deleted, removing the previous document's file,
		// page and pictures.
		File file  = new File(path);
		if(file.exists()){
			File[] files = file.listFiles();
			if(files!=null&&files.length>0){
				for(int i = 0; i < files.length; i++){
					files[i].delete();
				}
			}
		}
		Intent intent = getIntent();
		String json = intent.getStringExtra("data");
		if(json != null){
			try {
				JSONObject dataJson = new JSONObject(json);
				adLink = dataJson.optString("adLink");
				pageTitle = dataJson.optString("pageTitle");
				// fileType is everything after the first dot of "pst": "rate.pdf" gives "pdf",
				// "a.b.doc" gives "b.doc", and a name without a dot is kept whole.
				fileType = dataJson.optString("pst").substring(dataJson.optString("pst").indexOf(".")+1, dataJson.optString("pst").length());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		TextView headeTitle = (TextView) findViewById(R.id.com_header_title);
		headeTitle.setText(pageTitle);
		back = (ImageView) findViewById(R.id.com_img_back);
		pdfView = (PDFView) findViewById(R.id.pdf_view);
		docView = (WebView) findViewById(R.id.doc_view);
		docxView = (ImageView) findViewById(R.id.docx_view);
		WebSettings settings = docView.getSettings();	
		settings.setJavaScriptEnabled(false);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setUseWideViewPort(true);	
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);
        
		back.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View arg0)
			{
					finish();
			}
		});
	}

	
	private void lodPdf() {
		// Expected target of the load; onFinish decides by checking this path and its extension,
		// not by the listener's arguments.
		loadFile = new File(path+"/ads"+"."+fileType);
		FileLoaderUtil.loadFile(this, path, adLink, "ads"+"."+fileType, new FileLoaderUtil.OnFileLoadFinishListener() {
			
			@Override
			public void onStart() {
				// For .doc files the dialog stays up through the conversion and is hidden only
				// when readAndWrite ends or a step fails.
				hceProgressCreater.showProgressDialog(mContext);
			}
			
			@Override
			public void onFinish(int arg0, String arg1, String arg2) {
				if(loadFile.exists()){
					if (loadFile.getName().toLowerCase().endsWith(".pdf")) {
						hceProgressCreater.hideProgressDialog();
						docView.setVisibility(View.GONE);
						docxView.setVisibility(View.GONE);
						pdfView.a(loadFile).a(1).a(new c() {
							
							@Override
							public void onPageChanged(int arg0, int arg1) {
								
							}
						}).a();;
					}else if(loadFile.getName().toLowerCase().endsWith(".doc")){
						docView.setVisibility(View.VISIBLE);
						docxView.setVisibility(View.GONE);
						// The three calls must keep this order, since makeFile and readAndWrite
						// use fields that the step before them sets.
						final Runnable run = new Runnable()
						{	public void run()
							{
								getRange();
								makeFile();
								readAndWrite();
							}
						};
						ThreadManager.getLongPool().execute(run);
					}else{
						hceProgressCreater.hideProgressDialog();
						docView.setVisibility(View.GONE);
						docxView.setVisibility(View.VISIBLE);
					}
				}else{
					hceProgressCreater.hideProgressDialog();
					docView.setVisibility(View.GONE);
					docxView.setVisibility(View.VISIBLE);
				}
				
			}
			
			@Override
			public void onCancel() {
				
			}
		});
	}

	/**
	 * 解析Word文档，取得文本范围、所有图片和表格
	 *
	 */
	final void getRange() {
		try {
			FileInputStream inputStream = new FileInputStream(loadFile);
			POIFSFileSystem pfs = new POIFSFileSystem(inputStream);
			if (pfs != null) {
				hwpf = new HWPFDocument(pfs);
				// 将文本转化成 Range
				range = hwpf.getRange();
				// 将文档中的所有图片保存到pictures链表中
				pictures = hwpf.getPicturesTable().getAllPictures();
				// 定义表格掌控者
				tableIterator = new TableIterator(range);
			}
		} catch (Exception e) {
			// This runs on the pool, so the fallback is posted to the UI thread; the runnable
			// still goes on to makeFile and readAndWrite afterwards.
			runOnUiThread(new Runnable() {
				public void run() {
					hceProgressCreater.hideProgressDialog();
					docView.setVisibility(View.GONE);
					docxView.setVisibility(View.VISIBLE);
				}
			});
		}
	}

	/**
	 * 创建存放解析结果的HTML文档
	 *
	 */
	public void makeFile() {
		// 判断SD卡是否已插入
		if (sdStateString.equals(Environment.MEDIA_MOUNTED)) {
			// Runs only if storage was mounted at initUI time; otherwise htmlPath stays null, new
			// File(null) in readAndWrite throws, and its catch shows the fallback image.
			try {
				// 新建目录，用来存放HTML文档
				File file = new File(path);
				if (!file.exists()) {
					file.mkdir();
				}
				// 新建文件
				File html = new File(path
						+ File.separator + "ads" + "."+"html");
				// An existing page is kept here, but the FileOutputStream in readAndWrite
				// truncates it before writing.
				if (!html.exists()) {
					html.createNewFile();
				}
				// 得到html文件的绝对路径，用来读写html文档
				htmlPath = html.getAbsolutePath();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 逐段解析文档，解析后写入HTML文档中
	 *
	 */
	public void readAndWrite() {
		try {
			// 实例FileOutputStream，用于写
			myFile = new File(htmlPath);
			output = new FileOutputStream(myFile);
			// 在html文档中加入<html> <body>标签
			output.write("<html><body>".getBytes());
			// i walks every paragraph of the range; the table branch advances i itself past all
			// paragraphs of the table.
			int count = range.numParagraphs();
			// 行循环
			for (int i = 0; i < count; i++) {
				// 得到paragraph，用来获取属性，比如字体等
				Paragraph paragraph = range.getParagraph(i);
				// 判断，如果该paragraph属于表格，则进入分支
				if (paragraph.isInTable()) {
						// If no table is left in the iterator, this table paragraph is dropped
						// without any output.
						if (tableIterator.hasNext()) {
							Table table = tableIterator.next();
							// 在html文档中加表格的头标签
							output
									.write("<table style=\"border-collapse:collapse\" border=1 bordercolor=\"black\">"
											.getBytes());
							int rows = table.numRows();
							// 表格行
							for (int j = 0; j < rows; j++) {
								// html标签
								output.write("<tr>".getBytes());
								TableRow row = table.getRow(j);
								int cells = row.numCells();
								// Counts every paragraph of the row, including ones outside its
								// cells, so the skip after the cells can be worked out.
								int paragraphUnderRow = row.numParagraphs();
								int paragraphUnderTable = 0;
								// 表格列
								for (int k = 0; k < cells; k++) {
									// html标签
									output.write("<td>".getBytes());
									TableCell cell = row.getCell(k);
									// 得到每个单元格的paragraph
									int paragraphUnderCell = cell
											.numParagraphs();
									paragraphUnderTable = paragraphUnderTable
											+ paragraphUnderCell;
									// Each cell's paragraphs are taken as consecutive paragraphs
									// starting at i, and i moves past each one written.
									int cellEnd = i + paragraphUnderCell;
									for (int m = i; m < cellEnd; m++) {
										// 向html文档中写入相应信息
										Paragraph p = range.getParagraph(m);
										output.write("<p>".getBytes());
										writeParagraphContent(p);
										output.write("</p>".getBytes());
										i++;
									}
									// html标签
									output.write("</td>".getBytes());
								}
								// html标签
								output.write("</tr>".getBytes());
								// 跳过该行中单元格之外的段落
								int rowEnd = i + paragraphUnderRow - paragraphUnderTable;
								// Example: a row of two one-paragraph cells with numParagraphs 3,
								// entered at i=10, writes paragraphs 10 and 11, so
								// paragraphUnderTable is 2, rowEnd is 12+3-2=13, and paragraph 12
								// is skipped, leaving i at 13 for the next row.
								for (int m = i; m < rowEnd; m++) {
									Paragraph p = range.getParagraph(m);
									i++;
								}
							}
							// html标签
							output.write("</table>".getBytes());
							// i is now the first paragraph after the table; the loop's i++ must not skip it
							i--;
						}
					}
				 else {
					// 向html文档中写入相应信息
					output.write("<p>".getBytes());
					writeParagraphContent(paragraph);
					output.write("</p>".getBytes());
				}
			}
			// 在html文档中加入</html> </body>标签
			output.write("</body></html>".getBytes());
			// 关闭流
			output.close();
			// runs on the long pool: the dialog and the web view are touched on the UI thread; the page is the
			// HTML file just written
			runOnUiThread(new Runnable() {
				public void run() {
					hceProgressCreater.hideProgressDialog();
					docView.loadUrl("file://" + htmlPath);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			// The stream is closed on failure as well; an error while closing is only logged.
			try {
				if (output != null) {
					output.close();
				}
			} catch (Exception closeException) {
				closeException.printStackTrace();
			}
			runOnUiThread(new Runnable() {
				public void run() {
					hceProgressCreater.hideProgressDialog();
					docView.setVisibility(View.GONE);
					docxView.setVisibility(View.VISIBLE);
				}
			});
		}
	}

	/**
	 * 根据每一个段落，取得它的属性，比如是否是粗体、是否是斜体，根据属性向html文档中写入信息
	 *
	 * @param p
	 */
	public void writeParagraphContent(Paragraph p) {
		int numCharRuns = p.numCharacterRuns();
		for (int z = 0; z < numCharRuns; z++) {
			CharacterRun charRun = p.getCharacterRun(z);
			// Runs whose picture offset is 0 or at least 1000 are treated as picture slots and
			// take the next unused picture; once all pictures are used, such runs write nothing.
			if (charRun.getPicOffset() == 0|| charRun.getPicOffset() >= 1000) {
				if (presentPicture < pictures.size()) {
					writePicture();
				}
			} else {
				try {
					String text = charRun.text();
					// A paragraph made of a single run with two or more characters is written
					// escaped with no font, bold or italic tags; every other run gets size and
					// color font tags.
					if(text.length()>=2 && numCharRuns<2){
						output.write(TextUtils.htmlEncode(text).getBytes());
					}else{
						int fontSize = charRun.getFontSize();
						int fontColor = charRun.getColor();
						String sizelabel = "<font size=\"" + decideSize(fontSize)
								+ "\">";
						String colorlabel = "<font color=\"" + decideColor(fontColor)
								+ "\">";
						output.write(sizelabel.getBytes());
						output.write(colorlabel.getBytes());
						// Bold is opened before italic, and both checks are repeated after the
						// text to close them.
						if (charRun.isBold()) {
							output.write("<b>".getBytes());
						}
						if (charRun.isItalic()) {
							output.write("<i>".getBytes());
						}
						output.write(TextUtils.htmlEncode(text).getBytes());
						if (charRun.isBold()) {
							output.write("</b>".getBytes());
						}
						if (charRun.isItalic()) {
							output.write("</i>".getBytes());
						}
						// The two closings match the size and color font tags opened above.
						output.write("</font>".getBytes());
						output.write("</font>".getBytes());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 将图片写入文档中
	 *
	 */
	public void writePicture() {
		//输出该图片到byte数组中
		byte[] bit = ((Picture) pictures.get(presentPicture)).getContent();
		//将该byte数组转化成Bitmap对象
		Bitmap bitmap = BitmapFactory.decodeByteArray(bit, 0, bit.length);
		//创建该图片的文件对象
		makePictureFile();
		presentPicture++;
		File file = new File(picturePath);
		try {
			// This local stream holds only the image bytes and lives inside the try; the img tag
			// below is written to the HTML stream field.
			FileOutputStream output = new FileOutputStream(file);
			//将解析得到的byte数组写成文件
			output.write(bit);
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		String picLabel = "<img src=\"" + picturePath;
		// Example: with screenWidth 1070, a 1500-wide image gets width="1070", while an 800-wide
		// one keeps its own size.
		if (bitmap != null && bitmap.getWidth() > screenWidth ) {
			picLabel += "\""+" "+ "width=\"" + screenWidth + "\"";
		} else {
			picLabel += "\"";
		}
		picLabel = picLabel + ">";
		try {
			output.write(picLabel.getBytes());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 在SD卡上创建文件夹，用来存放解析出来的图片
	 *
	 */
	public void makePictureFile() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			try {
				File sdDir = Environment.getExternalStorageDirectory();
				// Same fund folder that path names when storage is mounted, so the img sources sit
				// beside ads.html.
				String dir = sdDir.getAbsolutePath() + File.separator + "fund";
				File pictureFileDir = new File(dir);
				if (!pictureFileDir.exists()) {
					pictureFileDir.mkdir();
				}
				File pictureFile = new File(dir + File.separator
						+ presentPicture + "." + "jpg");
				// An existing file is replaced by an empty one; a new file is created only when
				// writePicture opens its stream.
				if (pictureFile.exists()) {
					pictureFile.delete();
					pictureFile.createNewFile();
				}
				// When storage is not mounted this line is not reached, and picturePath keeps its
				// previous value.
				picturePath = pictureFile.getAbsolutePath();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 判断字体大小并返回相应的值
	 *
	 * @param size
	 * @return
	 */
	public int decideSize(int size) {
		// Maps the run's font size to an HTML font size from 1 to 7, e.g. 12 gives 3 and 25 gives
		// 5; zero or negative sizes fall back to 3.
		if (size >= 1 && size <= 8) {
			return 1;
		} else if (size >= 9 && size <= 11) {
			return 2;
		} else if (size >= 12 && size <= 14) {
			return 3;
		} else if (size >= 15 && size <= 19) {
			return 4;
		} else if (size >= 20 && size <= 29) {
			return 5;
		} else if (size >= 30 && size <= 39) {
			return 6;
		} else if (size >= 40) {
			return 7;
		} else {
			return 3;
		}
	}

	/**
	 * 判断字体的颜色并返回相应的值
	 *
	 * @param color
	 * @return
	 */
	private String decideColor(int color) {
		// Codes 1 to 16 map to hex colors, and any other value, 0 included, gives black; several
		// codes share a color, e.g. 3, 4, 10 and 11 all give green.
		switch (color) {
		case 1:
			return "#000000";
		case 2: // blue
			return "#0000FF";
		case 3: // green
		case 4:
			return "#00FF00";
		case 5: // red
		case 6:
			return "#FF0000";
		case 7: // yellow
			return "#FFFF00";
		case 8: // white
			return "#FFFFFF";
		case 9:
			return "#CCCCCC";
		case 10:
		case 11:
			return "#00FF00";
		case 12:
			return "#080808";
		case 13:
		case 14:
			return "#FFFF00";
		case 15:
			return "#CCCCCC";
		case 16:
			return "#080808";
		default:
			return "#000000";
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean result = true;

		// Back is always consumed, stepping back in the web view's history when it has any and
		// finishing otherwise; other keys return false without calling super.onKeyDown.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// 是否触发按键为back键
			if (docView.canGoBack()) { // 返回键可返回上一级网页
				docView.goBack();
			}else{
				finish();
			}
			break;
		default:
			result = false;
			break;
		}

		return result;
	}

}
