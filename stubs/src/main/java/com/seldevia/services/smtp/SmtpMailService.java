// Stands in for the outside SMTP service module that e-mail templates name as their runtime module: it sends one
// mail through javax.mail to the HOSTNAME and PORT_NUMBER of the template's configuration.
package com.seldevia.services.smtp;

import com.seldevia.bps.ExecutionContext;
import com.seldevia.bps.MappingRule;
import com.seldevia.bps.ServiceDefinition;
import com.seldevia.bps.mapper.ProcessDataNode;
import com.seldevia.bps.outbound.Service;
import com.seldevia.bps.utils.DocbaseUtils;

import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * The template's input copy rules fill the mail: a rule to "Subject" gives the subject, every other rule adds a
 * line "to: value" to the text. A rule's value is its function's result on the values of its from nodes, or
 * those values joined by spaces.
 */
public class SmtpMailService implements Service {
    private Map<String, String> config;
    private MappingRule[] rules;

    public void init(ServiceDefinition serviceDefinition) {
        config = serviceDefinition.getConfigParams();
        rules = serviceDefinition.getInputMsgCopyRules();
    }

    public int execute(ExecutionContext context) throws Exception {
        String subject = "";
        StringBuilder text = new StringBuilder();
        for (MappingRule rule : rules) {
            Object[] values = new Object[rule.getFrom().length];
            for (int i = 0; i < values.length; i++)
                values[i] = DocbaseUtils.getProcessDataValue(new ProcessDataNode(rule.getFrom()[i]), context);
            Object value = rule.getFunction() != null ? rule.getFunction().execute(context.getSession(), values) : join(values);
            if (rule.getTo().endsWith("Subject"))
                subject = String.valueOf(value);
            else
                text.append(rule.getTo()).append(": ").append(value).append("\n");
        }
        Properties props = new Properties();
        props.setProperty("mail.smtp.host", config.get("HOSTNAME"));
        props.setProperty("mail.smtp.port", config.get("PORT_NUMBER"));
        MimeMessage mail = new MimeMessage(javax.mail.Session.getInstance(props));
        mail.setFrom(new InternetAddress((String) context.getExecutionData("from")));
        for (Object to : (List<?>) context.getExecutionData("recipients"))
            mail.addRecipient(Message.RecipientType.TO, new InternetAddress((String) to));
        mail.setSubject(subject);
        mail.setText(text.toString());
        Transport.send(mail);
        return 0;
    }

    private static String join(Object[] values) {
        StringBuilder b = new StringBuilder();
        for (Object v : values)
            b.append(b.length() > 0 ? " " : "").append(v);
        return b.toString();
    }

    public void destroy() {
    }
}
