/*
 * Runs a Struts action by calling a method on a facade object taken from the framework container,
 * and returns that method's String result as the forward name. dispatchFacadeMethod reads the
 * facade class name and the method name from the mapping properties and resolves both. It then
 * hands off to invokeFacade, which builds each argument by its parameter type through
 * getBeanInstance. Output stream wrappers receive the response. UserSessionContext and
 * FwContainerHandler come from the framework. Any other type is instantiated and filled from the
 * form unless copyFormToBean is turned off. After the call, arguments outside the framework
 * package are copied back into the form unless copyBeanToForm is off.
 */
package jp.co.peldetix.sys.arkfw.web.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jp.co.peldetix.sys.arkfw.api.UserRequestContext;
import jp.co.peldetix.sys.arkfw.api.UserSessionContext;
import jp.co.peldetix.sys.arkfw.core.component.FwAppUtils;
import jp.co.peldetix.sys.arkfw.core.component.FwContainerHandler;
import jp.co.peldetix.sys.arkfw.core.component.FwFrameworkException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.util.MessageResources;

/**
 * FacadeBeanへのMethod InvokeおよびFormデータSetをサポートするHelperクラス<p>
 * 
 */
public class FwFacadeInvokeHelper {

    /**
     * struts実行時のFacadeBean key
     */
    public static final String FACADE_KEY = "facadeInterface";

    /**
     * struts実行時のMethod key
     */
    public static final String METHOD_KEY = "method";

    /**
     * struts実行時のformからbeanへのcopy設定用key
     */
    public static final String COPY_FORM_TO_BEAN_KEY = "copyFormToBean";

    /**
     * struts実行時のbeanからformへのcopy設定用key
     */
    public static final String COPY_BEAN_TO_FORM_KEY = "copyBeanToForm";

    /**
     * FacadeBeanのInitializeメソッド名
     */
    public static final String INIT_METHOD = "init";

    /**
     * ロガー
     */
    private static final Log log = LogFactory.getLog(FwFacadeInvokeHelper.class);

    /**
     * AttributeConverter　Cache用Map
     */
    private Map attrConverters = new HashMap();

    /**
     * メッセージリソース
     */
    private MessageResources messages = null;
    
    
    /**
     * コンストラクタ
     * @param messages MessageResources
     */
    public FwFacadeInvokeHelper(MessageResources messages) {
    	
        // Used only on the failure paths of dispatchFacadeMethod, to look up the log and user
        // message texts.
        this.messages = messages;
        
    }

    /**
     * 該当のFacadeBeanの対応メソッドを参照し、実行する。<br>
     * Strutsの実行時に呼び出される
     * @param mapping マッピング情報
     * @param form formデータ
     * @param request Request情報
     * @param response Response情報
     * @return フォワード名
     * @throws Exception 当クラスのメソッドを実行するときに例外が発生
     */
    protected String dispatchFacadeMethod(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) throws Exception {

        String methodName = null;
        Method method = null;
        Object facade = null;
        String forward = null;
        try {
            // Both values are custom properties of the action mapping: FACADE_KEY holds a fully
            // qualified class name and METHOD_KEY holds a public method name on that class.
            String facadeName = mapping.getProperty(FACADE_KEY);
            methodName = mapping.getProperty(METHOD_KEY);
            
            // 必要な情報が取れない場合は、ServletExceptionをthrowする。
            if (facadeName == null) {
                throw new ServletException("required property [" + FACADE_KEY
                        + "] is not set!");
            }
            if (methodName == null) {
                throw new ServletException("required property [" + METHOD_KEY
                        + "] is not set!");
            }
            // This call is outside the catch below, so a ClassNotFoundException reaches the caller
            // unchanged, without a dispatch message.
            Class clz = Class.forName(facadeName);
            
            // FwContainerを参照し、当該Facadeを取得する。
            facade = FwAppUtils.getObject(clz);
            // Only NoSuchMethodException from this lookup is caught below; other failures here
            // propagate as they are.
            method = getFacadeMethod(facade, methodName);

        } catch (NoSuchMethodException e) {

            // ログにのみ記録する詳細メッセージ
            String message = messages.getMessage("dispatch.method", mapping.getPath(),
                    methodName);
            // The detailed text, which includes the method name, goes only to the log. The
            // rethrown exception carries only the path-based user message.
            log.error(message, e);

            // アプリ実行者にのみ提示するメッセージ
            String userMsg = messages.getMessage("dispatch.method.user", mapping.getPath());
            throw new NoSuchMethodException(userMsg);

        }

        try {

            // A ClassCastException here means the facade method returned a non-String value. A
            // void method yields null, which casts without error and gives a null forward.
            forward = invokeFacade(mapping, form, request, response, facade, method);

        } catch (ClassCastException e) {

            // 戻り値が文字列でない場合のログ
            String message = messages.getMessage("dispatch.return", mapping.getPath(),
                    methodName);
            log.error(message, e);
            throw e;

        } catch (IllegalAccessException e) {

            // メソッドにアクセスできない場合のログ
            String message = messages.getMessage("dispatch.error", mapping.getPath(),
                    methodName);
            log.error(message, e);
            throw e;

        } catch (InvocationTargetException e) {

            // Unwraps the exception so callers see the facade's own exception. Errors and other
            // non-Exception throwables are logged and wrapped in ServletException, because this
            // method declares only Exception.
            Throwable t = e.getTargetException();
            if (t instanceof Exception) {
                throw (Exception) t;
            } else {
                String message = messages.getMessage("dispatch.error", mapping.getPath(),
                        methodName);
                log.error(message, e);
                throw new ServletException(t);
            }

        }

        // Null when the facade method returned null or is void.
        return forward;
    }

    /**
     * 指定Facadeの指定メソッド情報を取得<br>
     * 
     * @param facade ターゲットのFacadeObject
     * @param methodName メソッド名
     * @return 指定したメソッド名のメソッド情報
     * @throws NoSuchMethodException 該当メソッドなし
     */
    protected Method getFacadeMethod(Object facade, String methodName)
            throws NoSuchMethodException {

        Method method = null;

        // リフレクションから指定したオブジェクト（facade）の指定したメソッド（methodName）を取得
        Class facadeClass = facade.getClass();

        // getMethods lists public methods, including inherited ones. The first method whose name
        // matches is used and parameter types are not compared, so with overloads the choice
        // follows the order of this array.
        Method[] allMethod = facadeClass.getMethods();
        for (int i = 0; i < allMethod.length; i++) {

            if (allMethod[i].getName().equals(methodName)) {

                method = allMethod[i];
                break;

            }

        }

        if (method == null) {
            throw new NoSuchMethodException(methodName);
        }

        return method;
    }

    /**
     * 該当のFacadeBeanのinvokeを実施し、結果を取得する。
     * @param mapping マッピング情報
     * @param form formデータ
     * @param request Request情報
     * @param response Response情報
     * @param facade 該当FacadeBean
     * @param method 該当メソッド
     * @return フォワード名
     * @throws IllegalAccessException
     * @throws InvocationTargetException
     */
    protected String invokeFacade(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response, Object facade, Method method)
            throws IllegalAccessException, InvocationTargetException {

        // 呼び出すメソッドの引数を動的生成
        Class[] argTypes = method.getParameterTypes();
        // Each slot is filled by parameter type and stays null when getBeanInstance returns null.
        // For example, a method taking (UserSessionContext, OrderBean) gets the current user
        // context in slot 0 and a new OrderBean filled from the form in slot 1.
        Object[] args = new Object[argTypes.length];

        // 引数の数だけ動的引数設定
        for (int i = 0; i < argTypes.length; i++) {
            
            args[i] = getBeanInstance(mapping, form, request, response, argTypes[i]);
            
        }

        // メソッドを実行
        if (log.isDebugEnabled()) {
            log.debug(new StringBuffer().append("INVOKE ").append(method.toString())
                    .toString());
        }
        // Arguments are fully built before the call. The String cast is where a non-String return
        // raises the ClassCastException handled by the caller.
        String forwardName = (String) method.invoke(facade, args);

        // 実行後、引数のBeanの値をFormへコピーする
        if (isCopyBeanToForm(mapping)) {

            // Copies run in parameter order, each into the same form object.
            for (int i = 0; i < args.length; i++) {

                // フレームワークのクラスは除外
                if (isFrameworkMember(argTypes[i])) {
                    continue;
                }

                try {

                    // bean->form
                    getAttributeConverter(mapping).copyBeanToForm(form, args[i]);

                } catch (Exception e) {

                    if (log.isErrorEnabled()) {
                        log.error("Failed to copy properties", e);
                        log.error(e.getMessage(), e.getCause());
                    }
                    // The facade method has already run at this point, so its effects stay in
                    // place even though the action fails.
                    throw new FwFrameworkException("Failed to copy properties automatically", e);

                }

            }

        }

        return forwardName;
    }

    /**
     * 該当FacadeBeanのInvokeメソッドの引数を動的に生成して設定<br>
     * --------------------------------------------------------------------------<br>
     * 以下の判定を行う。<br>
     * ○フレームワーク含まれている場合<br>
     * ○Actionで設定する必要のある場合<br>
     * --------------------------------------------------------------------------<br>
     * 
     * @param mapping ActionConfig
     * @param form リクエスト時のデータForm
     * @param request リクエスト
     * @param response レスポンス
     * @param clazz 引数のクラス情報
     * @return 引数のインスタンス、取得できない場合はnull
     */
    protected Object getBeanInstance(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response, Class clazz) {

        if (log.isDebugEnabled()) {
            log.debug(new StringBuffer().append("getBeanInstance() - ").append(
                    clazz.getName()).toString());
        }

        // ServletOutputStreamWrapperの相当クラスかどうかを判定
        if (ServletOutputStreamWrapper.class.isAssignableFrom(clazz)) {

            try {
                // Failures to instantiate the wrapper are only logged as warnings; the argument
                // then becomes null.
                return getStreamWrapper(response, clazz);
            } catch (InstantiationException e) {
                log.warn(new StringBuffer().append("Failed to instantiate:").append(
                        clazz.getName()).toString(), e);
            } catch (IllegalAccessException e) {
                log.warn(new StringBuffer().append("Failed to access:").append(
                        clazz.getName()).toString(), e);
            }

            // ServletOutputStreamWrapperインスタンスの取得に失敗した場合は、処理を抜ける
            return null;
        }

        /* -----------------------------------------------------------------------------------
         * Frameworkへの要求を判定
         *  - UserSessionContext追加
         *  - FwContainerHandler追加
         */
        Object bean = getFrameworkMemberInstance(request, clazz);
        // Non-null only for the two framework types handled in getFrameworkMemberInstance; any
        // other framework-package type falls through to createDomainBean.
        if (bean != null) {
            return bean;
        }

        /* ------------------------------------------------------------------------------------
         * それ以外の引数
         * JavaBeanのリクエスト時のBeanを利用せず、生成する[同時にリクエストデータをコピーする]
         */
        try {

            // Reflection failures are logged as warnings and give a null argument instead of
            // aborting the dispatch. FwFrameworkException from a failed form copy is not caught
            // here and propagates, since createDomainBean throws it without declaring it.
            return createDomainBean(mapping, form, clazz);

        } catch (InstantiationException e) {
            log.warn(new StringBuffer().append("Failed to instantiate:").append(
                    clazz.getName()).toString(), e);
        } catch (IllegalAccessException e) {
            log.warn(new StringBuffer().append("Failed to access:").append(
                    clazz.getName()).toString(), e);
        } catch (InvocationTargetException e) {
            log.warn(new StringBuffer().append("Failed to set properties:").append(
                    clazz.getName()).toString(), e);
        }

        return null;
    }

    /**
     * ServletResponseを持った、ServletOutputStreamWrapperのインスタンスを取得します。
     * @param response Servletレスポンス
     * @param clazz クラス情報
     * @return ServletOutputStreamWrapper インスタンス
     * @throws InstantiationException newInstanceの例外
     * @throws IllegalAccessException newInstanceの例外
     */
    protected ServletOutputStreamWrapper getStreamWrapper(HttpServletResponse response,
            Class clazz) throws InstantiationException, IllegalAccessException {

        // Instantiate the object without copying properties and set the response
        ServletOutputStreamWrapper wrapper = (ServletOutputStreamWrapper) clazz
                .newInstance();
        // The wrapper needs the response before the facade method can write output through it.
        wrapper.setSevletResponse(response);

        return wrapper;
    }

    /**
     * 対象クラスがフレームワークの属性かどうか判定します
     * @param clazz クラス情報
     * @return フレームワークの属性の場合、true
     */
    protected boolean isFrameworkMember(Class clazz) {

        // フレームワークのパッケージ配下かどうかで判定する
        Package pkg = clazz.getPackage();

        // The result is decided by package-name prefix only, so every type under this root package
        // counts as a framework member.
        return pkg.getName().startsWith("jp.co.peldetix.sys.arkfw");
    }

    /**
     * ユーザロジック/ドメインロジック属性（BusinessLogic等）のインスタンスを生成します
     * @param mapping ActionConfig
     * @param form リクエスト時のデータForm
     * @param clazz 引数のクラス情報
     * @return ユーザロジック/ドメインロジック属性のインスタンス
     * @throws InstantiationException newInstanceの例外
     * @throws IllegalAccessException newInstanceの例外
     * @throws InvocationTargetException method.invokeの例外
     */
    protected Object createDomainBean(ActionMapping mapping, ActionForm form, Class clazz)
            throws InstantiationException, IllegalAccessException,
            InvocationTargetException {

        // Requires a no-argument constructor accessible to reflection; otherwise the exceptions
        // declared above are thrown.
        Object bean = clazz.newInstance();

        /* -----------------------------------------------------------------------------
         *  JavaBeanまたはJavaBeanコンテナにFormのデータをCopyする。
         *  ActionMapping:copyFormToBeanの定義値がfalse/no/offでない場合に実行。
         *  ただし、StreamWrapperの場合は実行されないので注意！
         */

        if (isCopyFormToBean(mapping)) {

            // A missing form is an error only when copying is enabled; with copying off, the bean
            // is returned in its default state.
            if (form == null) {
                throw new FwFrameworkException(new StringBuffer().append(
                        "ActionForm [").append(mapping.getName()).append(
                        "] is not defined").toString());
            }

            try {

                // formからbeanにコピー
                getAttributeConverter(mapping).copyFormToBean(bean, form);

            } catch (Exception e) {

                // FormをBeanにcopyしている場合に、失敗したとみなして、Frameworkエラーの見出しで例外を再度throw
                if (log.isErrorEnabled()) {
                    log.error("Failed to copy properties", e);
                }
                throw new FwFrameworkException("Failed to copy properties automatically", e);

            }

        }

        return bean;
    }

    /**
     * フレームワーク属性のインスタンスを取得します。
     * @param request リクエスト
     * @param clazz クラス情報
     * @return フレームワーク属性のインスタンス
     */
    protected Object getFrameworkMemberInstance(HttpServletRequest request, Class clazz) {

        // A quick package filter before the exact class comparisons below.
        if (!isFrameworkMember(clazz)) {
            return null;
        }

        if (UserSessionContext.class.equals(clazz)) {
            return UserRequestContext.getUserContext();
        } else if (FwContainerHandler.class.equals(clazz)) {
            return FwAppUtils.getContainter();
        }

        return null;
    }

    /**
     * 該当のコンバータクラスのインスタンスを返却します。
     * @param mapping 当該マッピング情報
     * @return FwAttributeConverter 変換実装クラス
     * @throws Exception インスタンス化時の例外
     */
    protected FwAttributeConverter getAttributeConverter(ActionMapping mapping)
            throws Exception {

        // When the mapping does not set attributeConverter, the container object named
        // defaultConverter is used.
        String converterName = mapping.getProperty("attributeConverter");
        if (converterName == null) {
            converterName = "defaultConverter";
        }

        FwAttributeConverter converter = null;

        // The lookup and insert happen under one lock, so concurrent requests sharing this helper
        // fetch each named converter from the container only once and reuse it afterwards.
        synchronized (attrConverters) {
            
            Object converterObj = this.attrConverters.get(converterName);
            if (converterObj == null) {
                
                converterObj = FwAppUtils.getObject(converterName);
                attrConverters.put(converterName, converterObj);
                
            }
            // Throws ClassCastException if the container object stored under this name does not
            // implement FwAttributeConverter.
            converter = (FwAttributeConverter) converterObj;
            
        }

        return converter;
    }

    /**
     * Checks if form properties should be copied to a bean.
     * 
     * @param mapping The mapping used to select this instance
     * @return <code>true</code> if properties should be copied, otherwise <code>false</code>
     */
    protected boolean isCopyFormToBean(ActionMapping mapping) {

        String value = mapping.getProperty(COPY_FORM_TO_BEAN_KEY);
        // Copying is on by default. An absent property (null) gives true, and only false, no or
        // off, in any letter case, turn it off. For example, "OFF" gives false and "0" gives true.
        return !("false".equalsIgnoreCase(value) || "no".equalsIgnoreCase(value) || "off"
                .equalsIgnoreCase(value));
    }

    /**
     * Checks if a bean should be copied to its form bean after the method finishes its work.
     * 
     * @param mapping The mapping used to select this instance
     * @return <code>true</code> if bean properties should be copied, otherwise <code>false</code>
     */
    protected boolean isCopyBeanToForm(ActionMapping mapping) {

        String value = mapping.getProperty(COPY_BEAN_TO_FORM_KEY);
        // Follows the same rule as isCopyFormToBean. An unset property means bean values are
        // copied back into the form after every invocation.
        return !("false".equalsIgnoreCase(value) || "no".equalsIgnoreCase(value) || "off"
                .equalsIgnoreCase(value));
    }

}
