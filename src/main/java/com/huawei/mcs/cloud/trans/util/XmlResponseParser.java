/*
 * Turns XML response bodies from upload-related server calls into output objects. Each method
 * walks the document with an Android pull parser and fills fields as named start tags appear. Any
 * parse failure, including a malformed number, reaches the caller as the original exception
 * through sneakyThrow. Counts that size arrays pass through parseArraySize first, which bounds
 * them by the input length.
 */
package com.huawei.mcs.cloud.trans.util;

import android.text.TextUtils;
import android.util.Xml;

import com.huawei.mcs.cloud.trans.info.FileUploadInfo;
import com.huawei.mcs.cloud.trans.info.NewContent;
import com.huawei.mcs.cloud.trans.info.UploadTaskInfo;
import com.huawei.mcs.cloud.trans.sync.task.SyncUploadTaskInfoOutput;
import com.huawei.mcs.cloud.trans.upload.request.NewContentList;
import com.huawei.mcs.cloud.trans.upload.request.PcUploadFileRequestOutput;
import com.huawei.mcs.cloud.trans.upload.request.UploadResult;
import com.huawei.tep.utils.Logger;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class XmlResponseParser {

	/**
	 * 解析获取uploadURL返回的接口
	 * 
	 * @param inputXml 输入接口字符串
	 */
	public static PcUploadFileRequestOutput parseNewContentResponse(String inputXml) {

		PcUploadFileRequestOutput uploadFileRequestOutput = new PcUploadFileRequestOutput();
		UploadResult result = null;
		// Stays -1 when no result element carries a resultCode attribute.
		int resultCode = -1;
		NewContentList newContentIdList = null;
		NewContent newContent = null;
		List<NewContent> newContentList = null;
		try {
			XmlPullParser xmlPullParser = Xml.newPullParser();
			xmlPullParser.setInput(new StringReader(inputXml));
			int eventType = xmlPullParser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					// Holders are created at document start, so later tags can write into them.
					// newContent exists only from a newContent start tag until its end tag.
					result = new UploadResult();
					newContentIdList = new NewContentList();
					newContentList = new ArrayList<NewContent>();
					break;
				case XmlPullParser.START_TAG:

					if (xmlPullParser.getName().equals("result")) {
						int count = xmlPullParser.getAttributeCount();
						for (int i = 0; i < count; i++) {
							String name = xmlPullParser.getAttributeName(i);
							if ("resultCode".equals(name)) {
								// Only the attribute named resultCode is read. A non-numeric value
								// throws NumberFormatException, which is rethrown.
								resultCode = Integer.parseInt(xmlPullParser.getAttributeValue(i));
							}
						}
					} else if (xmlPullParser.getName().equals("uploadTaskID")) {
						result.uploadTaskId = xmlPullParser.nextText();
					} else if (xmlPullParser.getName().equals("redirectionUrl")) {
						result.redirectionUrl = xmlPullParser.nextText();
					} else if (xmlPullParser.getName().equals("newContentIDList")) {
						String length = xmlPullParser.getAttributeValue(null, "length");
						// A missing length attribute gives 0. The declared length is stored as
						// given and is not compared with the number of entries parsed.
						newContentIdList.length = length == null ? 0 : Integer.parseInt(length);
					} else if (xmlPullParser.getName().equals("newContent")) {
						newContent = new NewContent();
					} else if (xmlPullParser.getName().equals("contentID")) {
						newContent.contentId = xmlPullParser.nextText();
					} else if (xmlPullParser.getName().equals("contentName")) {
						newContent.contentName = xmlPullParser.nextText();
					} else if (xmlPullParser.getName().equals("isNeedUpload")) {
						newContent.needUpload = xmlPullParser.nextText();
					} else if (xmlPullParser.getName().equals("fileEtag")) {
						newContent.fileEtag = Long.valueOf(xmlPullParser.nextText());
					} else if (xmlPullParser.getName().equals("overridenFlag")) {
						newContent.overrideFlag = Integer.parseInt(xmlPullParser.nextText());
					} else if (xmlPullParser.getName().equals("fileVersion")) {
						newContent.fileVersion = Long.valueOf(xmlPullParser.nextText());
					}

					break;
				case XmlPullParser.END_TAG:
					// Output fields are set only when a newContent element closes. A response with
					// no newContent returns the output with its default values. Each close
					// reassigns the same list, which grows in document order.
					if (xmlPullParser.getName().equals("newContent")) {

						newContentList.add(newContent);
						
						newContentIdList.list = newContentList;
						result.newContentIdList = newContentIdList;
						uploadFileRequestOutput.resultCode = resultCode;
						uploadFileRequestOutput.uploadResult = result;
						
						newContent = null;
					}
					break;
				default:
					break;
				}
				eventType = xmlPullParser.next();
			}
		}

		catch (Throwable e) {
			throw sneakyThrow(e);
		}
		return uploadFileRequestOutput;
	}

	public static SyncUploadTaskInfoOutput parseUploadTaskResponse(String inputXML) {
		// Null or empty input returns null rather than an empty output.
		if (TextUtils.isEmpty(inputXML)) {
			return null;
		}

		SyncUploadTaskInfoOutput output = null;
		UploadTaskInfo uploadTaskInfo = null;
		FileUploadInfo fileUploadInfo = null;
		FileUploadInfo[] fileUploadInfos = null;
		UploadTaskInfo[] uploadInfos = null;
		int resultCode = -1;
		try {
			output = new SyncUploadTaskInfoOutput();
			XmlPullParser xmlPullParser = Xml.newPullParser();
			xmlPullParser.setInput(new StringReader(inputXML));
			int eventCode = xmlPullParser.getEventType();
			while (eventCode != XmlPullParser.END_DOCUMENT) {
				switch (eventCode) {
				case XmlPullParser.START_DOCUMENT:
					uploadTaskInfo = new UploadTaskInfo();
					fileUploadInfo = new FileUploadInfo();
					break;
				case XmlPullParser.START_TAG:
					if (xmlPullParser.getName().equals("result")) {
						// Takes the first attribute whatever its name, assuming the attribute is
						// resultCode.
						resultCode = Integer.parseInt(xmlPullParser.getAttributeValue(0));
					} else if (xmlPullParser.getName().equals("array")) {
						// Sized from the element's first attribute. For example, "3" with a
						// 500-character body allocates 3 slots.
						uploadInfos = new UploadTaskInfo[parseArraySize(xmlPullParser.getAttributeValue(0), inputXML.length())];
					} else if (xmlPullParser.getName().equals("taskID")) {
						uploadTaskInfo.taskId = xmlPullParser.nextText();
					} else if (xmlPullParser.getName().equals("uploadURL")) {
						uploadTaskInfo.uploadUrl = xmlPullParser.nextText();
					} else if (xmlPullParser.getName().equals("fileUploadInfos")) {
						fileUploadInfos = new FileUploadInfo[parseArraySize(xmlPullParser.getAttributeValue(0), inputXML.length())];
					} else if (xmlPullParser.getName().equals("fName")) {
						fileUploadInfo.fileName = xmlPullParser.nextText();
					} else if (xmlPullParser.getName().equals("pgs")) {
						fileUploadInfo.progress = xmlPullParser.nextText();
					} else if (xmlPullParser.getName().equals("contentID")) {
						fileUploadInfo.contentId = xmlPullParser.nextText();
					}
					break;
				case XmlPullParser.END_TAG:
					if (xmlPullParser.getName().equals("fileUploadInfo")) {
						if (fileUploadInfos != null && fileUploadInfos.length > 0) {
							// Only slot 0 is written. The same FileUploadInfo instance, created
							// once at document start, is stored there, holding the latest field
							// values read.
							fileUploadInfos[0] = fileUploadInfo;
						}
					} else if (xmlPullParser.getName().equals("fileUploadInfos")) {
						uploadTaskInfo.fileUploadInfos = fileUploadInfos;
					} else if (xmlPullParser.getName().equals("uploadTaskInfo")) {
						if (uploadInfos != null && uploadInfos.length > 0) {
							// As with files, one shared UploadTaskInfo goes into slot 0.
							uploadInfos[0] = uploadTaskInfo;
						}
					} else if (xmlPullParser.getName().equals("result")) {
						// The collected array and code are published only when the result element
						// closes.
						output.offLineArray = uploadInfos;
						output.resultCode = resultCode;
					}
					break;
				}
				eventCode = xmlPullParser.next();
			}
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
		// These checks stop the detailed log below from dereferencing a missing first task or
		// file. Either way the same output is returned.
		if (output.offLineArray == null || output.offLineArray.length == 0 || output.offLineArray[0] == null
				|| output.offLineArray[0].fileUploadInfos == null || output.offLineArray[0].fileUploadInfos.length == 0
				|| output.offLineArray[0].fileUploadInfos[0] == null) {
			Logger.d("XmlParseResponseUtil", " output.resultCode:" + output.resultCode);
			return output;
		}
		Logger.d("XmlParseResponseUtil",
				" output.resultCode:" + output.resultCode + " output.uploadInfos[0].uploadURL:"
						+ output.offLineArray[0].uploadUrl + " output.uploadInfos[0].taskID:"
						+ output.offLineArray[0].taskId + " output.uploadInfos[0].fileUploadInfos[0].pgs:"
						+ output.offLineArray[0].fileUploadInfos[0].progress + " output.uploadInfos[0].fileUploadInfos[0].fName:"
						+ output.offLineArray[0].fileUploadInfos[0].fileName + " output.uploadInfos[0].fileUploadInfos[0].contentID:"
						+ output.offLineArray[0].fileUploadInfos[0].contentId);
		return output;
	}

	/**
	 * Returns the text of the first String element whose text is non-empty. It returns "" for
	 * empty input or when no such element exists.
	 */
	public static String parseStringElement(String result) {
		if (TextUtils.isEmpty(result)) {
			return "";
		}

		String url = "";

		XmlPullParser xmlPullParser;
		try {
			xmlPullParser = Xml.newPullParser();
			xmlPullParser.setInput(new StringReader(result));
			int eventCode = xmlPullParser.getEventType();
			while (eventCode != XmlPullParser.END_DOCUMENT) {
				switch (eventCode) {
				case XmlPullParser.START_TAG:
					if ("String".equals(xmlPullParser.getName())) {
						url = xmlPullParser.nextText();
						// An empty String element does not end the search. Scanning continues with
						// later elements.
						if (!TextUtils.isEmpty(url)) {
							return url;
						}
					}

					break;

				}
				eventCode = xmlPullParser.next();
			}
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}

		return url;
	}

	// Parses an element count; a document cannot hold more elements than it has characters.
	private static int parseArraySize(String value, int maxSize) {
		// A null or non-numeric value throws NumberFormatException. For example, "-1", or "600"
		// with a 500-character input, is rejected here.
		int size = Integer.parseInt(value);
		if (size < 0 || size > maxSize) {
			throw new IllegalArgumentException("array size out of range: " + size);
		}
		return size;
	}

	// Rethrows the given exception unchanged, without declaring checked exceptions.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased and not checked at run time, so the original exception is thrown
		// as is. The RuntimeException return type lets callers write "throw sneakyThrow(e)" so the
		// compiler sees that branch end.
		throw (T) thrown;
	}

}
