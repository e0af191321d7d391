package jp.co.peldetix.sys.arkfw.web.util;

import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;

import jp.co.peldetix.sys.arkfw.api.FwMessage;
import jp.co.peldetix.sys.arkfw.api.FwMessages;

import org.apache.struts.Globals;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

/**
 * FwMessageをActionMessageへ変換する為のUtilityクラス<br>
 * 
 * <p>Frameworkが定義するメッセージ管理オブジェクトFwMessagesを<br>
 * Strutsのメッセージ管理オブジェクトActionMessagesへ変換するUtilityクラス<br>
 */
public final class FwMessageHelper {

    /**
     * インスタンス化禁止<br>
     * 全てのメソッドはstaticである
     */
    private FwMessageHelper() {
        super();
    }

    
    /**
     * Requestに登録済みのメッセージにActionMessagesを追加する。
     * @param request contextInfo
     * @param messages Struts messages
     */
    public static void addMessages(HttpServletRequest request, ActionMessages messages) {
        if (messages == null) {
            return;

        }

        // get current messages
        ActionMessages requestMessages = (ActionMessages) request
                .getAttribute(Globals.MESSAGE_KEY);

        // if no messages yet set, create a new object
        if (requestMessages == null) {
            requestMessages = new ActionMessages();
        }

        // add the message
        requestMessages.add(messages);

        // set the request attribute
        if (requestMessages.isEmpty()) {
            request.removeAttribute(Globals.MESSAGE_KEY);
        } else {
            request.setAttribute(Globals.MESSAGE_KEY, requestMessages);

        }

    }

    /**
     * FwMessagesの群をActionMessagesに全転記する
     * @param fwMessages FwMessage Objects
     * @return Struts ActionMessages
     */
    public static ActionMessages copyFwMessagesToActionMessages(FwMessages fwMessages) {

        // 全てGLOBAL_MESSAGEとして登録する
        ActionMessages amsgs = new ActionMessages();
        Iterator it = fwMessages.get();
        while (it.hasNext()) {
            FwMessage msg = (FwMessage) it.next();
            String key = msg.getKey();
            Object[] vals = msg.getValues();
            
            ActionMessage amsg = null; 
            if (vals == null) {
                amsg = new ActionMessage(key);
            } else {
                amsg = new ActionMessage(key, vals);
            }
            amsgs.add(ActionMessages.GLOBAL_MESSAGE, amsg);
        }
        
        return amsgs;
    }

    /**
     * メッセージ管理オブジェクトをFwMessages→StrutsActionMessagesに変換する<br>
     * @param fwMessages Application's message Objects
     * @return ActionMessages Struts messages
     */
    public static ActionMessages convertToActionMessages(FwMessages fwMessages) {

        String property;
        String key;
        Object[] values;
        FwMessage wkMsg;
        ActionMessage wkAmsg;
        ActionMessages errors = new ActionMessages();

        // ActionMessages::GLOBAL_MESSAGEではなく、必ず、メッセージ対象フィールド名の下で管理する。
        Iterator props = fwMessages.properties(); /* 登録されているプロパティの群 */

        while (props.hasNext()) {
        	
        	/* プロパティfor */
            property = (String) props.next();

            // 同一のプロパティの元で大量のエラーがある場合にもここで全て取得する。
            Iterator it = fwMessages.get(property);

            while (it.hasNext()) {
            	
            	/* メッセージfor */

                // FwMessageから各要素取得
                wkMsg = (FwMessage) it.next();
                key = wkMsg.getKey();
                values = wkMsg.getValues();

                // 当該プロパティに関連付けをしてエラーメッセージGroupに追加する
                wkAmsg = null;
                if (values == null) {
                    wkAmsg = new ActionMessage(key);
                } else {
                    wkAmsg = new ActionMessage(key, values);
                }
                errors.add(property, wkAmsg);
            }
        }

        return errors;
    }

    /**
     * エラーメッセージをRequestに追加。
     * <pre>
     * Requestに登録済みのエラーメッセージに追加して書き込む。
     * 結果が空の場合は、Requestから削除する。
     * </pre>
     * @param request contexInfo
     * @param errors エラーメッセージ
     */
    public static void addErrors(HttpServletRequest request, ActionMessages errors) {
        if (errors == null) {
            return;

        }

        // get current messages
        ActionMessages requestErrors = (ActionMessages) request
                .getAttribute(Globals.ERROR_KEY);

        // if no messages yet set, create a new object
        if (requestErrors == null) {
            requestErrors = new ActionMessages();
        }

        // add the message
        requestErrors.add(errors);

        // set the request attribute
        if (requestErrors.isEmpty()) {
            request.removeAttribute(Globals.ERROR_KEY);
        } else {
            request.setAttribute(Globals.ERROR_KEY, requestErrors);

        }

    }
}
