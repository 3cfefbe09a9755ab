/*
 * Describes one speech-assistant step, where action chooses how the step is shown. When action is
 * jump, jump holds a single target. When action is option, options holds a list of choices. Each
 * Option pairs a label and a type with a Jump, and each Jump carries a class name and untyped
 * params. Every member is a public field behind a plain getter and setter.
 */
package com.lorvatia.net.linlibang.app.model;

import java.util.ArrayList;

/**
 *
 * <p>
 * 语音助手详情
 * </p>
 */
public class SpeechAssistantDetail extends Base {

    public String ask;// 需要的参数 params传递询问的问题，如.0001：询问排队序号；0002：询问出行人数；
    public String action;// 显示方式： input：输入文本框，option: 选项列表，jump:跳转
    public String msg;// 提示信息（选项列表的提示）
    public String type;// 选项模版类型（选项列表的类型）
    public Option.Jump jump;//action==jump跳转内容
    public ArrayList<Option> options;//action==option选项载体

    public String getAction() {
        return action;
    }

    public String getAsk() {
        return ask;
    }

    public Option.Jump getJump() {
        return jump;
    }

    public String getMsg() {
        return msg;
    }

    public ArrayList<Option> getOptions() {
        return options;
    }

    public String getType() {
        return type;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setAsk(String ask) {
        this.ask = ask;
    }

    public void setJump(Option.Jump jump) {
        this.jump = jump;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setOptions(ArrayList<Option> options) {
        this.options = options;
    }

    public void setType(String type) {
        this.type = type;
    }


    /**
     * One entry of the options list. Its data field reuses the Jump shape, so an option's target
     * and a direct jump target are read the same way.
     */
    public static class Option {
        /**
         * data : {"className":"com.rh.smartpass.ui.activity.OrderActivity","params":""}
         * option : 点餐
         * type : food
         */

        public Jump data;
        public String option;
        public String type;

        public Jump getData() {
            return data;
        }

        public String getOption() {
            return option;
        }

        public String getType() {
            return type;
        }

        public void setData(Jump data) {
            this.data = data;
        }

        public void setOption(String option) {
            this.option = option;
        }

        public void setType(String type) {
            this.type = type;
        }

        public static class Jump{
            public String className;// 要跳转的界面地址
            /**
             * Declared as Object, but setParams accepts only a String. A value of another type can
             * reach this field only through direct assignment to the public field.
             */
            public Object params;// 参数列表  json

            public String getClassName() {
                return className;
            }

            public Object getParams() {
                return params;
            }

            public void setClassName(String className) {
                this.className = className;
            }

            public void setParams(String params) {
                this.params = params;
            }
        }
    }
}
