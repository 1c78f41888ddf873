/*
 * Turns an RT result XML string into a BaseBusinessResult. filterXmlDoc parses the text, and
 * getRootElement and getResultElements reach the root and its result children. The filters then
 * read values either from direct children of the root (status, rawtext, error_code, desc,
 * time_stamp) or from the action and object children of each result. The filters that return
 * string lists never return null, while the element helpers and the single-value filters return
 * null when nothing matches. filterCommonResult runs these lookups and copies the first value of
 * each list into the result object; subclasses supply filterResult for their own business type,
 * and the class keeps no instance state.
 */
package qzyd.speed.bmsh.speech.business.handler;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import qzyd.speed.bmsh.speech.business.xml.XmlAttribute;
import qzyd.speed.bmsh.speech.business.xml.XmlDoc;
import qzyd.speed.bmsh.speech.business.xml.XmlElement;
import qzyd.speed.bmsh.speech.business.xml.XmlParser;

/**
 * RT解析的抽象工具类
 * <p>
 * 实现能力：<br/>
 * 1.过滤xml转化为RT全局解析对象<br/>
 * 2.获取子级xml元素<br/>
 * 3.获取同级xml元素的某一属性<br/>
 * 4.解析result标签的属性值<br/>
 * 
 * */
public abstract class BaseResultFilter {
	/**
	 * Log tag used by filterCommonResult for its debug and error output.
	 */
	protected static final String TAG = "BaseResultFilter";

	/**
	 * 解析RT返回<br/>
	 * xmlRes:RT返回结果<br/>
	 * 返回:RT解析的XmlDoc<br/>
	 * */
	protected XmlDoc filterXmlDoc(String xmlRes) {
		XmlDoc doc = null;
		// A null or empty string yields null without calling the parser, so callers must check the
		// returned document before using it.
		if (xmlRes == null || "".equals(xmlRes)) {
			return doc;
		} else {
			doc = XmlParser.parse(xmlRes);
		}
		return doc;
	}
	/**
	 * 获取xml文档的根节点
	 * xmlDoc:xml文档对象
	 * 返回：RT解析的根节点元素
	 * **/
	protected XmlElement getRootElement(XmlDoc xmlDoc) {
		XmlElement rootElement = null;
		// A null document gives a null root, so getResultElements(getRootElement(doc)) can be
		// chained, since getResultElements also accepts a null root.
		if (xmlDoc != null) {
			rootElement = xmlDoc.getRoot();
		}
		return rootElement;
	}

	protected List<XmlElement> getObjElements(List<XmlElement> resultElements){
		List<XmlElement> objElements = null;
		if (resultElements != null && resultElements.size() > 0) {
			// Only the first result element is read, because the loop breaks after one pass;
			// object children of later results are ignored. Null or empty input returns null
			// rather than an empty list.
			for (XmlElement resultElement : resultElements) {
				objElements = resultElement
						.getSubElement(FilterName.object);
				break;
			}
		}
		return objElements;
	}
	
	protected List<XmlElement> getDataSourceElements(List<XmlElement> objElements){
		List<XmlElement> dataSourceElements = null;
		if (objElements != null && objElements.size() > 0) {
			// Follows the same first-element-only rule as getObjElements: only data_source
			// children of the first object element, and null when the input is null or empty.
			for (XmlElement objElement : objElements) {
				dataSourceElements = objElement
						.getSubElement(FilterName.dataSource);
				break;
			}
		}
		return dataSourceElements;
	}
	/**
	 * 获取时间戳节点
	 * rootElment根节点的元素
	 * 返回：时间戳的数据元素
	 * **/
	protected List<XmlElement> getRequestTimeStampElements(XmlElement rootElement) {
		List<XmlElement> requestTimeStampElements = null;
		// Reads the time_stamp children of the root itself, not of a result element; a null root
		// returns null.
		if (rootElement != null) {
			requestTimeStampElements = rootElement
					.getSubElement(FilterName.time_stamp);
		}
		return requestTimeStampElements;
	}
	/**
	 * 获取RT中的result标签的元素<br/>
	 * rootElement:RT的根节点<br/>
	 * 返回：RTresult的元素 <br/>
	 * */
	protected List<XmlElement> getResultElements(XmlElement rootElement) {
		List<XmlElement> resultElements = null;
		// Result elements are children of the root; with the sample reply documented above
		// filterCommonResult, this yields one element holding focus, status, action and object.
		if (rootElement != null) {
			resultElements = rootElement
					.getSubElement(FilterName.result);
		}
		return resultElements;
	}
	/**
	 * 获取action节点元素：用于业务解析
	 * resultElements：RT中result节点元素的列表 <br/>
	 * 返回：action节点元素的列表<br/>
	 * */
	protected List<XmlElement> getActionElements(
			List<XmlElement> resultElements) {
		List<XmlElement> actionElements = null;
		if (resultElements != null && resultElements.size() > 0) {
			// Only the first result's action children are returned, whereas filterOperationResult,
			// filterSpeechResult and the other action filters walk every result element.
			for (XmlElement resultElement : resultElements) {
				actionElements = resultElement
						.getSubElement(FilterName.action);
				break;
			}
		}
		return actionElements;
	}
	/**
	 * 过滤RT返回的识别文本rawtext<br/>
	 * */
	protected List<String> filterRawTextResult(XmlElement rootElement) {
		// Always returns a list, which is empty when the root is null or has no rawtext child.
		List<String> rawTextList = new ArrayList<String>();
		if (rootElement != null) {
			List<XmlElement> rawTextElements = rootElement
					.getSubElement(FilterName.rawtext);
			if (rawTextElements != null && rawTextElements.size() > 0) {
				for (XmlElement rawElement : rawTextElements) {
					// Keeps only elements whose own name is rawtext; values are added as they are,
					// so a null value can appear in the list.
					if (rawElement.getName().equals(
							FilterName.rawtext)) {
						rawTextList.add(rawElement.getValue());
					}
				}
			}
		}
		return rawTextList;

	}

	/**
	 * 过滤RT返回的错误码errorcode<br/>
	 * */
	public List<String> filterErrorCodeResult(XmlElement rootElement) {
		// Always returns a list; with the sample reply, the root's error_code child gives the list
		// [0].
		List<String> errorCodeList = new ArrayList<String>();
		if (rootElement != null) {
			List<XmlElement> errorCodeElements = rootElement
					.getSubElement(FilterName.errorcode);
			if (errorCodeElements != null && errorCodeElements.size() > 0) {
				for (XmlElement errorElement : errorCodeElements) {
					// Only elements named error_code are kept, and null values are not filtered
					// out.
					if (errorElement.getName().equals(
							FilterName.errorcode)) {
						errorCodeList.add(errorElement.getValue());
					}
				}
			}
		}
		return errorCodeList;

	}

	public List<String> filterContentResult(List<XmlElement> resultElements) {
		List<String> contentList = new ArrayList<String>();
		if (resultElements != null && resultElements.size() > 0) {
			// Walks every result element and collects each content child's value in document
			// order, without the null-value check that filterSubElements applies.
			for (XmlElement element : resultElements) {
				List<XmlElement> focusElements = element
						.getSubElement(FilterName.content);
				if (focusElements != null && focusElements.size() > 0) {
					for (XmlElement focusElement : focusElements) {
						contentList.add(focusElement.getValue());
					}
				}
			}
		}
		return contentList;
	}

	/**
	 * 过滤RT返回的状态status<br/>
	 * */
	protected List<String> filterStatusResult(XmlElement rootElement) {
		// Always returns a list; the sample reply has status under result, not under the root, so
		// it gives an empty list here.
		List<String> statusArrayList = new ArrayList<String>();
		if (rootElement != null) {
			List<XmlElement> statusElements = rootElement
					.getSubElement(FilterName.status);
			if (statusElements != null && statusElements.size() > 0) {
				for (XmlElement statusElement : statusElements) {
					// Only elements named status are kept, and null values are added as they are.
					if (statusElement.getName().equals(
							FilterName.status)) {
						statusArrayList.add(statusElement.getValue());
					}
				}
			}
		}
		return statusArrayList;
	}

	/**
	 * 过滤RT返回的业务分类focus<br/>
	 * */
	protected List<String> filterFocusResult(List<XmlElement> resultElements) {
		List<String> focusArrayList = new ArrayList<String>();
		if (resultElements != null && resultElements.size() > 0) {
			// Collects focus values from every result element in order; filterFocus, by contrast,
			// returns only the first result's first focus.
			for (XmlElement element : resultElements) {
				List<XmlElement> focusElements = element
						.getSubElement(FilterName.focus);
				if (focusElements != null && focusElements.size() > 0) {
					for (XmlElement focusElement : focusElements) {
						focusArrayList.add(focusElement.getValue());
					}
				}
			}
		}
		return focusArrayList;
	}

	/**
	 * 过滤RT返回的NLP版本nlp_version<br/>
	 * */
	protected List<String> filterNlpVersionResult(XmlElement rootElement) {
		// Always returns a list, empty when the root is null or has no nlp_version child.
		List<String> nlpVersionList = new ArrayList<String>();
		if (rootElement != null) {
			List<XmlElement> nlpVersionElements = rootElement
					.getSubElement(FilterName.nlp_version);
			if (nlpVersionElements != null && nlpVersionElements.size() > 0) {
				// Values are not checked by name or for null, unlike the status and rawtext
				// filters.
				for (XmlElement nlpVersionElement : nlpVersionElements) {
					nlpVersionList.add(nlpVersionElement.getValue());
				}
			}
		}
		return nlpVersionList;
	}


	/**
	 * 过滤提示文本 (action中的tip标签)
	 * */
	protected List<String> filterTipResult(List<XmlElement> resultElements) {
		List<String> tipArrrayList = new ArrayList<String>();
		if (resultElements != null && resultElements.size() > 0) {
			// Each action's non-null tip values replace the whole list when non-empty, so the last
			// action that has tips wins and nothing is merged. For example, actions with tips [a]
			// and then [b, c] give [b, c], and a third action with no tip keeps [b, c].
			for (XmlElement element : resultElements) {
				List<XmlElement> actionElements = element
						.getSubElement(FilterName.action);
				if (actionElements != null && actionElements.size() > 0) {
					for (XmlElement element1 : actionElements) {
						List<XmlElement> operationElements = element1
								.getSubElement(FilterName.tip);
						List<String> tips = filterSubElements(operationElements);
						if (tips.size() > 0) {
							tipArrrayList = tips;
						}
					}
				}
			}
		}
		return tipArrrayList;
	}

	/**
	 * 过滤联系人名称 (name标签)
	 * */
	protected List<String> filterNameResult(List<XmlElement> resultElements) {
		List<String> tipArrrayList = new ArrayList<String>();
		if (resultElements != null && resultElements.size() > 0) {
			// Uses the same last-non-empty-wins rule as filterTipResult, but reads the name
			// children of each object element instead of each action.
			for (XmlElement element : resultElements) {
				List<XmlElement> actionElements = element
						.getSubElement(FilterName.object);
				if (actionElements != null && actionElements.size() > 0) {
					for (XmlElement element1 : actionElements) {
						List<XmlElement> operationElements = element1
								.getSubElement(FilterName.name);
						List<String> names = filterSubElements(operationElements);
						if (names.size() > 0) {
							tipArrrayList = names;
						}
					}
				}
			}
		}
		return tipArrrayList;
	}

	/**
	 * 过滤电话号码（code标签）
	 * */
	protected List<String> filterCodeResult(List<XmlElement> resultElements) {
		List<String> tipArrrayList = new ArrayList<String>();
		if (resultElements != null && resultElements.size() > 0) {
			for (XmlElement element : resultElements) {
				List<XmlElement> actionElements = element.getSubElement(FilterName.object);
				if (actionElements != null && actionElements.size() > 0) {
					for (XmlElement element1 : actionElements) {
						List<XmlElement> operationElements = element1
								.getSubElement(FilterName.code);
						// Assigned without a size check, so the last object element decides the
						// result even when it has no code: objects with code [x] and then none
						// give an empty list.
						tipArrrayList = filterSubElements(operationElements);
					}
				}
			}
		}
		return tipArrrayList;
	}

	protected String filterDateResult(List<XmlElement> resultElements) {
		String date = null;
		if (resultElements != null && resultElements.size() > 0) {
			for (XmlElement element : resultElements) {
				List<XmlElement> actionElements = element
						.getSubElement(FilterName.object);
				if (actionElements != null && actionElements.size() > 0) {
					// Only the first datetime element of each object is read. A later object whose
					// datetime carries a date attribute overwrites an earlier value, while one
					// without the attribute leaves it; the sample reply gives 20151120.
					for (XmlElement element1 : actionElements) {
						List<XmlElement> operationElements = element1
								.getSubElement(FilterName.datetime);
						if (operationElements != null
								&& operationElements.size() != 0) {
							XmlAttribute dateAttribute = operationElements.get(0)
									.getAttribute(FilterName.date);
							if (dateAttribute != null) {
								date = dateAttribute.getValue();
							}
						}
					}
				}
			}
		}
		return date;
	}

	protected String filterTimeResult(List<XmlElement> resultElements) {
		String time = null;
		if (resultElements != null && resultElements.size() > 0) {
			for (XmlElement element : resultElements) {
				List<XmlElement> actionElements = element
						.getSubElement(FilterName.object);
				if (actionElements != null && actionElements.size() > 0) {
					for (XmlElement element1 : actionElements) {
						List<XmlElement> operationElements = element1
								.getSubElement(FilterName.datetime);
						if (operationElements != null
								&& operationElements.size() != 0) {
							// Mirrors filterDateResult for the time attribute; the sample reply
							// gives 000000, and null means no object's first datetime had a time
							// attribute.
							XmlAttribute timeAttribute = operationElements.get(0)
									.getAttribute(FilterName.time);
							if (timeAttribute != null) {
								time = timeAttribute.getValue();
							}
						}
					}
				}
			}
		}
		return time;
	}
	/**
	 * 过滤操作动作 
	 * **/
	protected List<String> filterOperationResult(List<XmlElement> resultElements) {
		List<String> operationArrayList = new ArrayList<String>();
		if (resultElements != null && resultElements.size() > 0) {
			for (XmlElement element : resultElements) {
				List<XmlElement> actionElements = element
						.getSubElement(FilterName.action);
				if (actionElements != null && actionElements.size() > 0) {
					for (XmlElement element1 : actionElements) {
						// Each action with non-empty operation values replaces the list, so the
						// last such action wins; the sample reply yields the single-item list
						// holding query.
						List<XmlElement> operationElements = element1
								.getSubElement(FilterName.operation);
						List<String> operations = filterSubElements(operationElements);
						if (operations.size() > 0) {
							operationArrayList = operations;
						}
					}
				}
			}
		}
		return operationArrayList;
	}
	/**
	 * 过滤精简回复文本 ，并且存放到文本集合中
	 * **/
	protected List<String> filterSpeechResult(List<XmlElement> resultElements) {
		List<String> speechArrayList = new ArrayList<String>();
		if (resultElements != null && resultElements.size() > 0) {
			for (XmlElement element : resultElements) {
				List<XmlElement> actionElements = element
						.getSubElement(FilterName.action);
				if (actionElements != null && actionElements.size() > 0) {
					for (XmlElement element1 : actionElements) {
						List<XmlElement> operationElements = element1
								.getSubElement(FilterName.speech);
						// Uses the same last-non-empty-wins rule for speech children of actions;
						// filterCommonResult later takes only the first item as the speech text.
						List<String> speeches = filterSubElements(operationElements);
						if (speeches.size() > 0) {
							speechArrayList = speeches;
						}
					}
				}
			}
		}
		return speechArrayList;
	}

	/**
	 * 过滤action中的channel标签
	 * **/
	protected List<String> filterChannelResult(List<XmlElement> resultElements) {
		List<String> channelArrayList = new ArrayList<String>();
		if (resultElements != null && resultElements.size() > 0) {
			for (XmlElement element : resultElements) {
				List<XmlElement> actionElements = element
						.getSubElement(FilterName.action);
				if (actionElements != null && actionElements.size() > 0) {
					// Unlike the tip and speech filters, channel values from every action of every
					// result are appended, so duplicates and null values are kept.
					for (XmlElement element1 : actionElements) {
						List<XmlElement> channelElements = element1
								.getSubElement(FilterName.channel);
						if (channelElements != null && channelElements.size() > 0) {
							for (XmlElement channelElement : channelElements) {

								channelArrayList.add(channelElement.getValue());
							}
						}
					}
				}
			}
		}
		return channelArrayList;
	}
	/**
	 * 过滤子节点的元素
	 * subElements：子节点的xml元素列表
	 * 返回：非空的子节点值
	 * **/
	protected List<String> filterSubElements(List<XmlElement> subElements) {
		List<String> subArrayList = new ArrayList<String>();
		if (subElements != null && subElements.size() > 0) {
			for (XmlElement element : subElements) {
				// Elements with a null value are skipped, so the returned list can be shorter than
				// the input.
				if (element.getValue() != null) {
					subArrayList.add(element.getValue());
				}
			}
		}
		return subArrayList;
	}

	/**
	 * 获取同级节点中指定属性的值
	 * **/
	protected List<String> filterAttributeElements(String BlcTagName,
			List<XmlElement> subElements) {
		List<String> attributeArrayList = new ArrayList<String>();
		if (subElements != null && subElements.size() > 0) {
			for (XmlElement element : subElements) {
				// Elements lacking the attribute are skipped: with two time_stamp elements of
				// which only one has a date attribute, asking for date returns a one-item list.
				XmlAttribute attribute = element.getAttribute(BlcTagName);
				if (attribute != null) {
					attributeArrayList.add(attribute.getValue());
				}
			}
		}
		return attributeArrayList;
	}

	protected String filterFocus(List<XmlElement> resultElements) {
		XmlElement result = null;
		String focus = null;
		if (resultElements != null && resultElements.size() > 0) {
			List<XmlElement> tmpList = null;
			if (resultElements != null && resultElements.size() > 0) {
				// Only the first result element and its first focus child count; other results are
				// ignored, and null is returned when either is missing.
				result = resultElements.get(0);
			}
			if (result != null) {
				tmpList = result.getSubElement(FilterName.focus);
				if (tmpList != null && tmpList.size() > 0) {
					focus = tmpList.get(0).getValue();
				}
			}
		}
		return focus;
	}

	/**
	 * 过滤描述标签（一级标签）
	 * */
	protected List<String> filterDescText(XmlElement rootElement) {
		List<String> descTextList = new ArrayList<String>();
		if (rootElement != null) {
			List<XmlElement> descTextElements = rootElement
					.getSubElement(FilterName.desc);
			// An empty list simply skips the loop, so no size check is needed; a null list yields
			// an empty result.
			if (descTextElements != null) {
				for (XmlElement descElement : descTextElements) {
					if (descElement.getName().equals(FilterName.desc)) {
						descTextList.add(descElement.getValue());
					}
				}
			}
		}
		return descTextList;
	}

	/**
	 * RT返回字符串：<?xml version="1.0" encoding="utf-8"?>
	 * <request>
	 *    <error_code>0</error_code>
	   <desc>显示我的日程成功！</desc>
	      <result>
	      	<focus>schedule</focus>
	      	<status>0</status>
	         <action>
	            <operation>query</operation>
	            <speech>${query.response}</speech>
	         </action>
	         <object>
	            <datetime date="20151120" time="000000"/>
	         </object>
	      </result>
	</request>
	 * 
	 * 公用解析（含focus、datetime、date、time、status、rawtext、errorcode、tip、code、
	 * name、content、operation、desc、speech）
	 * 
	 * */
	protected void filterCommonResult(BaseBusinessResult filterResult,
			String xmlRes) {
		// Returns without touching filterResult when either argument is missing; TextUtils.isEmpty
		// treats an empty string as missing.
		if (TextUtils.isEmpty(xmlRes) || filterResult == null) {
			Log.d(TAG, "xmlRes result or filterResult is null");
			return;
		}
		try {
			List<String> rawTextList = new ArrayList<String>();
			List<String> errorCodeList = new ArrayList<String>();
			List<String> contentList = new ArrayList<String>();
			List<String> operationList = new ArrayList<String>();
			List<String> statusList = new ArrayList<String>();

			List<String> tipList = new ArrayList<String>();
			List<String> dateList = new ArrayList<String>();
			List<String> timeList = new ArrayList<String>();
			List<String> speechList = new ArrayList<String>();
			List<String> nameList = new ArrayList<String>();
			List<String> codeList = new ArrayList<String>();
			List<String> descList = new ArrayList<String>();

			XmlElement rootElement = null;
			String date = null;
			String time = null;

			// 时间戳
			List<XmlElement> dateTimeElements = null;
			String focus = null;

			// xmlRes is non-empty here, so filterXmlDoc always passes it to the parser. A null
			// document or root makes the following lines throw NullPointerException, which the
			// catch block below logs.
			XmlDoc xmlDoc = filterXmlDoc(xmlRes);
			rootElement = xmlDoc.getRoot();

			List<XmlElement> resultElements = getResultElements(rootElement);
			// 时间戳
			dateTimeElements = rootElement.getSubElement(FilterName.time_stamp);
			if (dateTimeElements != null && dateTimeElements.size() > 0) {

				dateList = filterAttributeElements(FilterName.date,
						dateTimeElements);
				timeList = filterAttributeElements(FilterName.time,
						dateTimeElements);

			}

			statusList = filterStatusResult(rootElement);

			rawTextList = filterRawTextResult(rootElement);

			errorCodeList = filterErrorCodeResult(rootElement);

			
			// Every lookup runs before the first setter call, so an exception while reading the
			// tree leaves filterResult unchanged.
			contentList = filterContentResult(resultElements);
			operationList = filterOperationResult(resultElements);
			speechList = filterSpeechResult(resultElements);
			tipList = filterTipResult(resultElements);
			nameList = filterNameResult(resultElements);
			codeList = filterCodeResult(resultElements);
			descList = filterDescText(rootElement);
			date = filterDateResult(resultElements);
			time = filterTimeResult(resultElements);
			focus = filterFocus(resultElements);

			// Focus is set unconditionally, and is null when the first result has no focus child.
			filterResult.setFocus(focus);

			// Both parts must be non-null and non-empty; with the sample reply, date 20151120 and
			// time 000000 combine into 20151120 000000.
			if (date != null && time != null && !"".equals(date)
					&& !"".equals(time)) {
				Log.d(TAG, "scheduledate:" + date);
				Log.d(TAG, "scheduletime :" + time);
				filterResult.setDateTime(date + " " + time);
			}

			// From here on, each field takes only the first collected value and keeps its previous
			// value when its list is empty.
			if (nameList != null && nameList.size() > 0) {
				Log.d(TAG, "nameList :" + nameList);
				filterResult.setName(nameList.get(0));
			}

			if (codeList != null && codeList.size() > 0) {
				Log.d(TAG, "codeList :" + codeList);
				filterResult.setCode(codeList.get(0));
			}

			if (contentList != null && contentList.size() > 0) {
				Log.d(TAG, "contentList :" + contentList.get(0));
				filterResult.setContent(contentList.get(0));
				Log.d(TAG, "getcontentList :" + filterResult.getContent());
			}

			if (rawTextList != null && rawTextList.size() > 0) {
				Log.d(TAG, "setRawText :" + rawTextList.get(0));
				filterResult.setRawText(rawTextList.get(0));
			}

			if (errorCodeList != null && errorCodeList.size() > 0) {
				Log.d(TAG, "errorCodeList :" + errorCodeList.get(0));
				filterResult.setErrorCode(errorCodeList.get(0));
			}

			if (statusList != null && statusList.size() > 0) {
				Log.d(TAG, "statusList :" + statusList.get(0));
				filterResult.setStatus(statusList.get(0));
			}

			if (tipList != null && tipList.size() > 0) {
				Log.d(TAG, "tipList :" + tipList.get(0));
				filterResult.setTip(tipList.get(0));
			}

			if (operationList != null && operationList.size() > 0) {
				Log.d(TAG, "operationList :" + operationList.get(0));
				filterResult.setOperation(operationList.get(0));
			}

			if (descList != null && descList.size() > 0) {
				Log.d(TAG, "descList :" + descList.get(0));
				filterResult.setDescription(descList.get(0));
			}

			if (dateList != null && dateList.size() > 0) {
				Log.d(TAG, "dateList :" + dateList.get(0));
				filterResult.setDate(dateList.get(0));
			}
			if (timeList != null && timeList.size() > 0) {
				Log.d(TAG, "timeList :" + timeList.get(0));
				filterResult.setTime(timeList.get(0));
			}

			if (speechList != null && speechList.size() > 0) {
				Log.d(TAG, "speechList :" + speechList.get(0));
				filterResult.setSpeechText(speechList.get(0));
			}
		} catch (Exception e) {
			Log.e(TAG, "", e);
		}

	}

	/**
	 * 过滤对话控制信息，返回首个dialog_info的值
	 * 
	 * @param resultElements
	 */
	protected String filterDialogInfo(List<XmlElement> resultElements) {
		// Result elements are scanned in order, and the first one with a dialog_info child decides
		// the value; null is returned if none has one.
		if (resultElements != null && resultElements.size() > 0) {
			for (XmlElement element : resultElements) {
				List<XmlElement> dialog_infoElements = element
						.getSubElement(FilterName.dialog_info);
				if (dialog_infoElements != null && dialog_infoElements.size() > 0) {
					return dialog_infoElements.get(0).getValue();
				}
			}
		}
		return null;
	}
	/**
	 * 实现根据父节点，获取相应的子节点的值
	 * @param  parentElement 父节点
	 *    BlcTagName 子节点的标签名
	 * @return  子节点的值
	 * **/
	protected String getSubElementValue(XmlElement parentElement,String BlcTagName){
		
		// Returns the first matching child's value, or null when the parent, the tag name or a
		// matching child is missing.
		if (parentElement!=null&&BlcTagName!=null) {
			List<XmlElement> subElements=parentElement.getSubElement(BlcTagName);
			if (subElements!=null&&subElements.size()>0) {
				return subElements.get(0).getValue();
			}
		}
		return null;
	}
	/**
	 * 解析RT字符串
	 * xmlRes：RT返回字符串
	 * （数据解析）
	 * **/
	public abstract BaseBusinessResult filterResult(String xmlRes);

}
